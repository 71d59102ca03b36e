/*
 * Binds a HomeFragment's goto1 text view, sends its clicks to onViewClicked, and undoes both on
 * unbind; bind only builds the unbinder that does the work.
 */
package com.calvevia.main.home.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvevia.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    protected T target;

    private View view;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws when the source has no view with this id, so goto1 is never left unset after
      // binding.
      view = finder.findRequiredView(source, R.id.goto1, "field 'goto1' and method 'onViewClicked'");
      target.goto1 = finder.castView(view, R.id.goto1, "field 'goto1'");
      // Kept so unbind can detach the listener from the same view it was set on.
      this.view = view;
      // The debouncing listener collapses rapid repeat clicks into one onViewClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.goto1 = null;

      view.setOnClickListener(null);
      view = null;

      this.target = null;
    }
  }
}
