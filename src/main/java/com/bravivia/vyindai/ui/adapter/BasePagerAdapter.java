package com.bravivia.vyindai.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from the fragments list in order; every mutator calls notifyDataSetChanged so the
 * pager sees the new count.
 */
public class BasePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments;
    private String[] titles;

    /**
     * 无title
     */
    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    public BasePagerAdapter(FragmentManager fm, FragmentManager fm1) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    //有title 重载
    public BasePagerAdapter(FragmentManager fm, FragmentManager fm1, String[] titles) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = titles;
    }

    /**
     * The list is cleared first, so index must be 0; any other index makes addAll throw
     * IndexOutOfBoundsException.
     */
    public void setFragments(List<Fragment> list, int index) {
        this.fragments.clear();
        this.fragments.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * index is an insert index from 0 to the current size; later pages shift right.
     */
    public void insertFragments(List<Fragment> list, int index) {
        this.fragments.addAll(index, list);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or indexing throws.
        if (titles != null) {
            return titles[position];
        }

        return super.getPageTitle(position);
    }


    public void clearFragments() {
        fragments.clear();
        notifyDataSetChanged();
    }

    private void appendFragment(Fragment f) {
        addFragment(f);
    }

    private void removeFragment(Fragment f) {
        fragments.remove(f);
        notifyDataSetChanged();
    }

    /**
     * Returning null means the pager has no saved page state to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Every page is placed anew after a change, so an inserted or removed fragment moves the
     * pages after it instead of the pager re-adding a fragment it already holds.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
