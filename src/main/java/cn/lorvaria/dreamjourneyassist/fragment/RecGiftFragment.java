package cn.lorvaria.dreamjourneyassist.fragment;

/**
 * 热门推荐: the gift list of LatestGiftFragment.
 */
public class RecGiftFragment extends LatestGiftFragment {
}
