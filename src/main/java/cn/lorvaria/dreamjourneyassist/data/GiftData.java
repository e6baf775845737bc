/*
 * Immutable record of one gift pack; NetAddress.getCardGiftListData builds it, requiring id and
 * name in the JSON while content and icon fall back to empty strings.
 */
package cn.lorvaria.dreamjourneyassist.data;

/**
 * One gift pack of the gift list: id, name, content and icon url.
 */
public class GiftData {

	private String id;
	private String name;
	private String content;
	private String icon;

	public GiftData(String id, String name, String content, String icon) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getIcon() {
		return icon;
	}
}
