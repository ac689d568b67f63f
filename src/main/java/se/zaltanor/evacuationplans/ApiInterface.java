/*
 * Describes a Retrofit upload call. uploadFiles sends a multipart POST to
 * HTTPPOST_ReceiveFile.php, relative to BASE_URL, carrying one file part plus the userid,
 * companyid and path text parts.
 */
package se.zaltanor.evacuationplans;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {
    //server URL
    public static final String BASE_URL = "http://api.example/scripts/";


    @Multipart
    @POST("HTTPPOST_ReceiveFile.php")
    Call<ResponseBody> uploadFiles(@Part MultipartBody.Part file,
                                   @Part("userid") RequestBody userid,
                                   @Part("companyid") RequestBody companyid,
                                   @Part("path") RequestBody path);
}
