package cn.lorvaria.dreamjourneyassist.fragment;

/**
 * 图鉴的一类
 */
public class TujianFragment extends FrushFragmentType {
}
