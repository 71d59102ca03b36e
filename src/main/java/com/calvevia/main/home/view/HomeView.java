/*
 * Home screen view contract that adds nothing to MBaseView.
 */
package com.calvevia.main.home.view;

import com.calvevia.base.MBaseView;

public interface HomeView extends MBaseView {

}
