package cn.lorvaria.dreamjourneyassist.fragment;

/**
 * 对战视频列表
 */
public class DZSPFragment extends NewsListFragment {
}
