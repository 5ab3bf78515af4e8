/*
 * Declares the web-service calls the app makes, as a Retrofit interface that a RestAdapter turns
 * into a client. UploadService, for example, builds the adapter on StringUTIL.Webservice_BASEURL
 * and calls video_upload once a YouTube upload has finished. Each method is a GET whose path is
 * resolved against the adapter's endpoint, and whose String arguments become query parameters
 * under the annotated names. Every method returns void and takes a Callback last, so each call
 * returns at once and the reply comes back through the callback's success or failure.
 */
package com.drarerio.video360;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface gitapi {

	  /**
	   * products and getorders both parse into GetProducts_retro_model, so a change to that
	   * model's fields affects both calls.
	   */
	  @GET("/products.php")
	  public void products(
			  @Query("user_id") String user_id, 
			  @Query("video_id") String video_id,
			  @Query("email") String email,
			  @Query("type") String type,
			  Callback<GetProducts_retro_model> response);

	  @GET("/getmyorders.php")
	  public void getorders(
			  @Query("user_id") String user_id, 
			  @Query("video_id") String video_id,
			  Callback<GetProducts_retro_model> response);

	  /**
	   * The bookmark is identified by book_id; deletebookmark sends the same identifiers but no
	   * type.
	   */
	  @GET("/setbookmark.php")
	  public void setbookmark(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("book_id") String book_id,
			  @Query("type") String type,
			  Callback<SignIn_retro_model> response);

	  /**
	   * Paging values page_no and limit are Strings, so callers format the numbers themselves
	   * before the call.
	   */
	  @GET("/getsocialvideos.php")
	  public void getsocialvideos(
			  @Query("user_id") String user_id, 
			  @Query("page_no") String page_no,
			  @Query("limit") String limit,
			  @Query("social_type") String social_type,
			  @Query("media_type") String media_type,
			  @Query("type") String type,
			  Callback<GetUploadedVideo_retro_model> response);

	  @GET("/deletebookmark.php")
	  public void deletebookmark(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("book_id") String book_id,
			  Callback<SignIn_retro_model> response);
	  
	  /**
	   * getbookmark shares GetOnlineVideoList_retro_model with getVideoList and
	   * simple_video_detail, so all three replies are read through one model.
	   */
	  @GET("/getbookmark.php")
	  public void getbookmark(
			  @Query("user_id") String user_id,
			  @Query("page_no") String page_no,
			  Callback<GetOnlineVideoList_retro_model> response);

	  /**
	   * The query names here are camelCase (googleId, userId, videoId), unlike the googleid and
	   * user_id used by most other calls, and must match the server's names exactly. UploadService
	   * passes the YouTube video id as both videoId and videoKey, with "youtube" as source, an
	   * empty description and "android" as platform.
	   */
	  @GET("/video_upload.php")
	  public void video_upload(
			  @Query("googleId") String googleId, 
			  @Query("userId") String userId,
			  @Query("title") String title,
			  @Query("videoId") String videoId,
			  @Query("videoKey") String videoKey,
			  @Query("duration") String duration,
			  @Query("source") String source,
			  @Query("privacy") String privacy,
			  @Query("description") String description,
			  @Query("type") String type,
			  @Query("imageUrl") String imageUrl,
			  @Query("platform") String platform,
			  Callback<SignIn_retro_model> response);

	  @GET("/getVideoList.php")
	  public void getVideoList(
			  @Query("userId") String userId, 
			  @Query("googleId") String googleId,
			  @Query("pageNo") String pageNo,
			  Callback<GetOnlineVideoList_retro_model> response);

	  @GET("/simple_video_detail.php")
	  public void simple_video_detail(
			  @Query("videoId") String videoId,
			  Callback<GetOnlineVideoList_retro_model> response);

	  @GET("/signin.php")
	  public void signin(
			  @Query("userkey") String userkey, 
			  @Query("name") String name,
			  @Query("image") String image,
			  @Query("type") String type,
			  @Query("platform") String platform,
			  Callback<SignIn_retro_model> response);

	  /**
	   * Replies share GetUploadedVideo_retro_model with getsocialvideos and uploaded_video_detail.
	   */
	  @GET("/getupload_videolist.php")
	  public void getupload_videolist(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  Callback<GetUploadedVideo_retro_model> response);

	  /**
	   * Each set_* call names the video by googleid, user_id and video_id, plus one value for the
	   * action it takes.
	   */
	  @GET("/set_approved.php")
	  public void set_approved(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("approve") String approve,
			  Callback<SignIn_retro_model> response);

	  @GET("/set_deleted.php")
	  public void set_deleted(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  Callback<SignIn_retro_model> response);

	  @GET("/set_privacy.php")
	  public void set_privacy(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("privacy") String privacy,
			  @Query("platform") String platform,
			  Callback<SignIn_retro_model> response);

	  @GET("/set_reported.php")
	  public void set_reported(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("type") String type,
			  @Query("message") String message,
			  @Query("violation") String violation,
			  Callback<SignIn_retro_model> response);

	  @GET("/set_like.php")
	  public void set_like(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("like") String like,
			  @Query("platform") String platform,
			  Callback<SignIn_retro_model> response);
	  
	  /**
	   * The dislike value goes under the query name like, the same name set_like uses, and no
	   * platform is sent.
	   */
	  @GET("/set_dislike.php")
	  public void set_dislike(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("like") String like,
			  Callback<SignIn_retro_model> response);
	  
	  @GET("/set_type.php")
	  public void set_type(
			  @Query("googleid") String googleid, 
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  @Query("link") String link,
			  @Query("type") String type,
			  Callback<SignIn_retro_model> response);

	  /**
	   * The Java name delete maps to user_video_deleted.php, a separate path from set_deleted.php.
	   */
	  @GET("/user_video_deleted.php")
	  public void delete(
			  @Query("googleid") String googleid,
			  @Query("user_id") String user_id,
			  @Query("video_id") String video_id,
			  Callback<SignIn_retro_model> response);
	  
	  /**
	   * The message text travels in the URL query as bodycontact, so its length directly adds to
	   * the request URL.
	   */
	  @GET("/contact.php")
	  public void contact(
			  @Query("email") String email,
			  @Query("title") String title,
			  @Query("bodycontact") String bodycontact,
			  Callback<SignIn_retro_model> response);

	  /**
	   * facebook_direct_link and youtube_direct_link each send one value and read the reply as
	   * SignIn_retro_model.
	   */
	  @GET("/facebook_direct_link.php")
	  public void facebook_direct_link(
			  @Query("fb_link") String fb_link,
			  Callback<SignIn_retro_model> response);

	  /**
	   * Sends twelve query values describing the order, and is the only call whose reply is parsed
	   * into SubmitBuyForm_retro_model.
	   */
	  @GET("/buy.php")
	  public void buy(
			  @Query("user_id") String user_id,
			  @Query("purchased_link") String purchased_link,
			  @Query("type") String type,
			  @Query("vr_id") String vr_id,
			  @Query("current_currency_code_buy") String current_currency_code_buy,
			  @Query("email_or_number") String email_or_number,
			  @Query("member_name") String member_name,
			  @Query("number_at_dlvry_point") String number_at_dlvry_point,
			  @Query("vr_img") String vr_img,
			  @Query("vr_price") String vr_price,
			  @Query("vr_title") String vr_title,
			  @Query("vr_url") String vr_url,
			  
			  Callback<SubmitBuyForm_retro_model> response);

	  @GET("/youtube_direct_link.php")
	  public void youtube_direct_link(
			  @Query("ytid") String ytid,
			  Callback<SignIn_retro_model> response);

	  /**
	   * Takes the same videoId as simple_video_detail but parses into GetUploadedVideo_retro_model
	   * instead.
	   */
	  @GET("/uploaded_video_detail.php")
	  public void uploaded_video_detail(
			  @Query("videoId") String videoId,
			  Callback<GetUploadedVideo_retro_model> response);

	  /**
	   * The path has no .php suffix, unlike every other call, and it is still resolved against
	   * whichever endpoint the creating adapter uses.
	   */
	  @GET("/search")
	  public void search(
			  @Query("key") String key, 
			  @Query("q") String q,
			  @Query("host") String host,
			  @Query("api") String api,
			  Callback<Youtubesearch_retro_model> response);

	  /**
	   * start and end bound the range of images returned, and session_id is sent together with the
	   * same user identifiers that upload_image uses.
	   */
	  @GET("/s_images.php")
	  public void s_images(
			  @Query("googleid") String googleid,
			  @Query("user_id") String user_id,
			  @Query("session_id") String session_id,
			  @Query("start") String start,
			  @Query("end") String end,
			  Callback<SocialPhotos_retro_model> response);

	  /**
	   * Only the image's URL and type are sent as query values, not the image bytes; the reply is
	   * UploadImage_RetroModel.
	   */
	  @GET("/upload_image.php")
	  public void upload_image(
			  @Query("googleid") String googleid,
			  @Query("user_id") String user_id,
			  @Query("session_id") String session_id,
			  @Query("username") String username,
			  @Query("userpic") String userpic,
			  @Query("image_url") String image_url,
			  @Query("image_type") String image_type,
			  Callback<UploadImage_RetroModel> response);

}
