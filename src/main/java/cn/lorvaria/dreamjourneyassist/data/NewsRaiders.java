/*
 * Mutable article bean filled through setters, either from a server JSON item in
 * NetAddress.getTujianData or from a favourites row in CollectDao, which reads rows into its
 * subclass CollectData.
 */
package cn.lorvaria.dreamjourneyassist.data;

/**
 * One article of a list: its id, titles, picture url and publication time (seconds since the
 * epoch, as text).
 */
public class NewsRaiders {

	private String aid;
	private String title;
	private String shortTitle;
	private String litpic;
	/**
	 * Kept as text; StringUtils.friendly_time2 parses it as whole seconds and shows non-numeric
	 * text unchanged.
	 */
	private String pubdate;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
}
