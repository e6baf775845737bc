/*
 * Immutable record of one recommended app as NetAddress.getAppList parses it from the server's
 * data array; fields missing from the JSON item arrive as 0 or as empty strings.
 */
package cn.lorvaria.dreamjourneyassist.data;

/**
 * One recommended app: id, name, remark, icon url and download token.
 */
public class AppListItemData {

	private int id;
	private String name;
	private String remark;
	private String imageUrl;
	private String token;

	public AppListItemData(int id, String name, String remark, String imageUrl, String token) {
		this.id = id;
		this.name = name;
		this.remark = remark;
		this.imageUrl = imageUrl;
		this.token = token;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getToken() {
		return token;
	}
}
