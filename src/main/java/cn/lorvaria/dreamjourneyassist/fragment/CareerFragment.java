package cn.lorvaria.dreamjourneyassist.fragment;

/**
 * 门派攻略的一个门派
 */
public class CareerFragment extends FrushFragmentType {
}
