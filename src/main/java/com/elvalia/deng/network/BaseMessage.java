/*
 * Holds one request and its parsed response. The constructor seeds requestParameters with the
 * client type and device details. Subclasses set cmd and add their fields, and getURL puts cmd and
 * the URL-encoded JSON into the query of CONNECT_HOST. For POST, send writes postData, and
 * hasOutput tells whether there is a body. receive reads the body, gunzipping it if asked, parses
 * it as JSON, stores resCode and resDesc, and then calls parseJSON, which subclasses override to
 * read their own fields.
 */
package com.elvalia.deng.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvalia.deng.util.Device;
import com.elvalia.deng.util.LOG;
import com.elvalia.deng.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage
{
	public static final int RESULT_NG = 0;
	public static final int RESULT_OK = 1;
	
	public static final int ERROR_NOTHAVE = 0;
	public static final int ERROR_NOTDATA = 2;
	
	public static final String RESCODE = "resCode";
	public static final String RESDESC = "resDesc";


	/** 服务器地址和端口，可由系统属性 deng.host、deng.port、deng.imgport 设定 */
	public static final String tomcatIP = System.getProperty("deng.host", "203.0.113.10");
	public static final String tomcatPort = System.getProperty("deng.port", "81");
	public static final String httpdtIP = System.getProperty("deng.host", "203.0.113.10");
	public static final String httpdPort = System.getProperty("deng.imgport", "82");
    public static final String IMG_URL_HEAD = "http://" + httpdtIP + ":" + tomcatPort;

	/**
	 * getURL appends the command number and an rd parameter to this.
	 */
	public static final String CONNECT_HOST = "http://"+tomcatIP+":"+tomcatPort+"/Deng/common?cmd=";
	
	public static final String IMG_UPLOAD_HOST = "http://"+tomcatIP+":"+tomcatPort+"/Deng/up_uh?user_id=";

	public static final String PICTURE_UPLOAD_HOST = "http://"+tomcatIP+":"+tomcatPort+"/Deng/taskPicture_pictureUploadCompress?task_id=";
    public static final String TASK_PICTURE_DOWNLOAD_HOST = "http://" + httpdtIP + ":" + httpdPort;
	
	public static final String WEB_URL = "http://"+tomcatIP+":"+tomcatPort+"/Deng/";
	/**
	 * Alipay encodes this address and sends it as the order's notify_url.
	 */
	public static final String NOTIFY_URL = WEB_URL+"notifyMgr!alipayNotify";
	public static final String OPEN_OR_DL_URL = WEB_URL+"openordl.html";

	
	
	public static final String DEVICE_ID = "device-id";
	public static final String VERSION = "version";
	public static final String USER_NAME = "username";
	public static final String USER_PWD = "userpwd";

	public static final String OLDPWD = "oldpwd";
	public static final String NEWPWD = "newpwd";
	
	public static final String ANNOUNCE = "info-gonggao";
	public static final String REMIND = "info-daikuan";
	public static final String PROMISE = "info-chengnuo";
	public static final String PROMISE_ID = "promise-id";
	public static final String FEEDBACK = "info-chengnuo-feedback";
	public static final String HELP_FEEDBACK = "help-feedback";
	
	public static final String LOANCHANGE = "daikuan-change";
	
	
	public static final String TOKEN = "tk";
	
	public static final String VER = "ver";
	
	public static final String PAGE = "page";
	
	public static final String EMAIL = "email";
	
	public static final String ACCESS_TOKEN = "at";
	public static final String ACTION_LOGIN = "login";
	
	public static final String TIME_STAMP = "ts";
	
	public static final String ID = "id";

	public static final String LASTID = "last-id";

	public static final String LAST_TS = "last-ts";

	public static final String TYPE = "type";
	
	public static final String DAY_DATA = "day-data";
	public static final String MONTH_DATA = "month-data";
	public static final String LIUSHUI_DETAIL = "liushui-detail";
	public static final String TICKET_DETAIL = "dianpiao-detail";
	public static final String SINGLY_DETAIL = "danche-detail";
	public static final String COMMAND = "command";
	public static final String CANGKU = "cangku";
	public static final String LIUSHUI = "liushui";
	public static final String LIUSHUI_DATE = "liushui-date";
	public static final String DATE = "date";

	public static final String FB_CONTENT = "fb-content";
	public static final String FB_PIC = "fb-pic-N";
	
	public static final String TYPE_ID= "tid";
	public static final String CAR_TYPE = "car-type";
	public static final String TID = "tid";
	public static final String MONTH = "mn";
	public static final String YEAR = "yr";
	
	public static final String DEALER_INFO = "dealer-info";

	public static final String CONTENT = "content";
	
	public static final String SDATE = "sdate";
	public static final String EDATE = "edate";
	
	public static final String CHANGE_PWD = "change-pwd";
	
	public static final String HEARTBEAT = "heartbeat";

	private int httpResponseCode;
	private String requestMethod = "GET";
	private byte[] postData = null;
	/**
	 * A user-facing default that stays in place unless setHttpResponseMsg receives non-empty text.
	 */
	private String httpResponseMsg = "网络异常，请稍候重试";
	/**
	 * Stays -1 until a response is parsed, and also when the response has no numeric resCode.
	 */
	private int rescode = -1;
	private String resdesc = "数据异常，请稍候重试";
	/**
	 * volatile because readInStream checks it before each byte, so a change made from another
	 * thread is seen during the read.
	 */
	private volatile boolean isCancel = false;

    public String cmd = "0";
    /**
     * Protected so subclasses can add their fields before getURL serialises them.
     */
    protected JSONObject requestParameters = new JSONObject();

	public BaseMessage(){
        try{
            Device d = Util.getOSParameters();
            requestParameters.put("ctype", "2");//客户端平台类型：2：android
            requestParameters.put("model", d.getDeviceName());
            requestParameters.put("systemVersion", d.getDeviceNameReleaseVersion());
        } catch(JSONException e){
            e.printStackTrace();
        }
	}

	public String getInterfaceName()
	{
		return "";
	}
	
	public String getAccessToken()
	{
		return "";
	}
	
	public void send(OutputStream outStream) throws Exception
	{
		outStream.write(postData);
	}



	/**
	 * final so subclasses customise only parseJSON; read and JSON errors propagate to the caller.
	 */
	public final void receive(InputStream inStream, Context context, boolean isgzip) throws Throwable
	{
        GZIPInputStream zis = null;
        try{
            String rd;
            if(isgzip){
                zis = new GZIPInputStream(new BufferedInputStream(inStream));
                rd = readInStream(zis);
            } else {
                rd = readInStream(inStream);
            }
            Log.i("Jinhe", "responseData = " + rd);
            // A body that is not a JSON object throws here, and resCode then stays -1.
            JSONObject resObject = new JSONObject(rd);
            rescode = resObject.optInt(BaseMessage.RESCODE, -1);
            // optString returns "" for a missing key, which replaces the default description.
            resdesc = resObject.optString(BaseMessage.RESDESC);
            // Called after the common fields are set, so overrides can already use getResCode.
            parseJSON(resObject);
        }finally {
            if(zis != null){
                // Closing the gzip stream also closes inStream beneath it; in the plain case
                // inStream is left for the caller to close.
                zis.close();
            }
        }
    }

    protected void parseJSON(JSONObject jsonObj) throws JSONException{
        Log.i("Jinhe", cmd + " 请求的结果: "+ jsonObj.toString());
    }

	public boolean hasOutput(){
		// A body goes out only when postData is set and the method is exactly "POST", compared
		// case-sensitively.
		return postData != null && requestMethod.equals("POST");
	}

	private String readInStream(InputStream inStream) throws Throwable
	{
		String ret = null;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try{
			int ch;
			while ((ch = inStream.read())!= -1)
			{
				// Checked before each byte, so a cancel ends the read with an IOException partway
				// through.
				if(isCancel)
				{
					throw new IOException("HttpCommunicator closed or msg caceled!");
				}

				baos.write(ch);
			}
			baos.flush();
			// The bytes are decoded as UTF-8 only after all have arrived, so multi-byte characters
			// are never split.
			ret = baos.toString("utf-8");
		}catch(Throwable t){
			t.printStackTrace();
			LOG.e("readInStream", t.toString());
			// Logged and rethrown unchanged; the method declares Throwable so any error can pass.
			throw t;
		}finally{
			if(baos!=null){
				baos.close();
			}
		}

		return ret;
	}

	public final void setRequestMethod(String requestMethod)
	{
		this.requestMethod = requestMethod;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public byte[] getPostData() {
		return postData;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}
	
	public String getURL()
	{
		// The one-argument URLEncoder.encode uses the platform's default charset.
		return CONNECT_HOST+cmd+"&rd="+URLEncoder.encode(requestParameters.toString());
	}
	
	/**
	 * Same command, but the given object is serialised instead of requestParameters.
	 */
	public String getURL(JSONObject requestParameters)
	{
		return CONNECT_HOST+cmd+"&rd="+URLEncoder.encode(requestParameters.toString());
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	public String getHttpResponseMsg() {
		return httpResponseMsg;
	}

	public void setHttpResponseMsg(String httpResponseMsg) {
		// Null or empty text is ignored, so the default message survives.
		if(!TextUtils.isEmpty(httpResponseMsg)) {
			this.httpResponseMsg = httpResponseMsg;
		}
	}

	public int getResCode() {
		return rescode;
	}

	public String getResDesc() {
		return resdesc;
	}

}
