/*
 * Public static, non-final strings for the server: two complete init addresses, an empty url_base,
 * and relative script names. Most of these names end in "?" so that query parameters can follow
 * directly; New_Mian_Home_Fragment has none.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

public class Url_url {
	//外网服务器
		public static String url_base = "";
		public static String initialize = "http://203.0.113.10/brain/app/init.php";
		public static String initializes= "http://203.0.113.11/brain/app/init.php";
	
	public static String New_Doctor_Activity = "doctor.php?";
	public static String New_Hospital_Activity = "hospital.php?";	
	public static String New_Self_Testing_Activity= "disease.php?";
	public static String Personal_data_ActivityUser= "user.php?";
	public static String Search_Activity= "search.php?";
	public static String Healthy_Circle_Activity= "circle.php?";
	public static String Healthy_Circle_Activity_2= "circle_option.php?";
	public static String PublishTopicActivity= "card.php?";
	public static String Qusetions_Main_Activity= "question.php?";
	public static String CyclopediaActivity= "ency.php?";
	public static String New_Mian_Home_Fragment= "index.php";
	public static String contentinfo_webview= "product.php?";
	public static String Insertinto= "regist.php?";
	public static String Recovered= "video.php?";
}
