package com.eltetor.ui.fragment;

/**
 * The Mine tab of the main screen: the personal centre.
 */
public class TabMineFragment extends PersonalFragment {
}
