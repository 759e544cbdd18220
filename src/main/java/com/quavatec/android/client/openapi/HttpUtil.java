/*
 * Sends form-style HTTP POST requests and returns the response body as one string. The Map
 * overload builds a URL-encoded name=value&... body with buildQuery and passes it to the String
 * overload, which writes the body and reads the reply line by line. Failures never throw out of
 * post; they come back as a JSON string with errcode 90001.
 */
package com.quavatec.android.client.openapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import com.quavatec.android.client.service.Logger;

public class HttpUtil {
	
	public static String post(String url, String param) {
		Logger.info("TAG", "url:"+url, true);
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(com.raldevio.rental.AppConfig.rewrite(url));
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips line terminators, so a multi-line reply is joined with no
				// separators, and an empty body yields "".
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！ " + e);
			// Any exception raised while opening, writing or reading replaces the result, with
			// errmsg holding the exception's toString().
			result = "{\"errcode\":90001,\"errmsg\":\""+e+"\"}";
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		Logger.info("TAG", "result:"+result, true);
		return result;
	}

	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param params
	 *            请求参数，将拼接为 name1=value1&name2=value2 的形式。
	 * @return 所代表远程资源的响应结果
	 */
	public static String post(String url, Map<String, String> params) {
		return post(url,buildQuery(params));
	}

	private static String buildQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (String name : params.keySet()) {
				query.append(name);
				query.append("=");
				try {
					// String.valueOf turns a null value into the text "null"; names are appended
					// without encoding.
					query.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				query.append("&");
			}
			
			// Removes the trailing '&' left by the loop. For example, {a=1,b=2} builds "a=1&b=2&"
			// and ends as "a=1&b=2", in the map's iteration order. A null or empty map yields an
			// empty body.
			if (query.length() > 1) {
				query.deleteCharAt(query.length() - 1);
			}
		}
		return query.toString();
	}
}
