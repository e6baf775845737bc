/*
 * Holds the base address that the gift requests are built on.
 */
package cn.lorvaria.dreamjourneyassist.util;

public class DataTypeMap {

	public static class NetHeadURL {

		/**
		 * 礼包接口地址头
		 */
		public static String NEW_HEAD_URL() {
			return "http://gift-api.example/index.php?";
		}
	}
}
