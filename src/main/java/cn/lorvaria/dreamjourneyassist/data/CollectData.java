package cn.lorvaria.dreamjourneyassist.data;

/**
 * A saved article of the favourites list.
 */
public class CollectData extends NewsRaiders {
}
