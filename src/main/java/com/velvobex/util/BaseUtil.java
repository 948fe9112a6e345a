/*
 * Collects static helpers used across the app: blank checks, lenient number and boolean parsing,
 * toasts, a callback-driven background task with an optional progress dialog, Base64/bitmap
 * conversion, URL image loading and file logging. Logging writes to a directory under external
 * storage whose path comes from getLogfilePath. When storage is not mounted that path is null, and
 * handleE and printLog fall back to printing only. The static initializer creates the directory
 * when the class loads.
 */
package com.velvobex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

/**
 * 数据处理类
 * */
public class BaseUtil {
	
	/**
	 * 执行异步操作的回调函数；
	 * */
	public interface DoInProgressCallback {
		/**
		 * 在后台执行该方法，异步执行
		 * */
		public String doInBackground(String... params);
		/**
		 * 执行完doInBackground()方法后被调用，可在该方法中将结果反馈给某对象
		 * 注：该方法已经处于主线程，可以使用Toast进行提示，也可以修改界面元素（如变量）
		 * */
		public void onPostExecute(String result);

	}
	
	/**
	 * 判断字符串是否有效(不为null、长度大于0)；有效时返回true
	 */
	public static boolean strNotEmpty(String str) {
		// Whitespace-only strings count as empty, so "  " gives false.
		return (str != null && str.trim().length() != 0);
	}

	/** 获取类对象的名称 */
	public static String getSimpleClassName(Object obj) {
		return obj == null ? null : obj.getClass().getSimpleName();
	}
	
	/** 弹出的提示框 */
	public static void showAlert(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	
	public static void showNetworkUnavailable(Context context) {
		Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 执行一个异步操作
	 * @param context 对应的Context对象；不能为null
	 * @param callback 回调接口；不能为null
	 * @param progressMsg 任务执行过程中显示给用户的提示信息；为null时表示不显示信息
	 * */
	public static void doInProgress(final Context context, final DoInProgressCallback callback, final String progressMsg) {
		
		// A null context or callback makes this a silent no-op: no task runs and onPostExecute is
		// never called.
		if (context == null || callback == null) {
			return;
		}
		
		AsyncTask<String, String, String> asyTask = new AsyncTask<String, String, String>() {
			
			ProgressDialog progressDialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog appears only for a non-blank message. Failures creating or showing it
				// are ignored, so the task still runs without a dialog.
				if (BaseUtil.strNotEmpty(progressMsg)) {
					try {
						progressDialog = new ProgressDialog(context);
						progressDialog.setMessage(progressMsg);
						progressDialog.show();
					} catch (Throwable e) {
					}					
				}
			}

			@Override
			protected String doInBackground(String... params) {
				String result = null;				
				try {
					// execute() is called with no arguments, so params is an empty array. If the
					// callback throws, the error is logged through handleE and null is passed on
					// to onPostExecute.
					result = callback.doInBackground(params);
				} catch (Throwable e) {
					handleE(e);
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// Dismissal sits in finally so the dialog closes even when the callback
					// throws.
					callback.onPostExecute(result);
				} catch (Throwable e) {
					handleE(e);
				} finally {
			
					if (progressDialog != null) {
						try {
							progressDialog.dismiss();
						} catch (Throwable e) {
						}
					}
				}
			}
					
		};		
		asyTask.execute();
	}
	
	/** 将Object对象转换为int类型(不会抛异常) */
	public static int parseInt(Object o) {
		return parseInt(o, 0);
	}
	
	/** 将Object对象转换为int类型(不会抛异常) */
	public static int parseInt(Object o, int defaultVal) {
		// Converts through parseDouble and truncates toward zero: "3.9" gives 3 and "-3.9" gives
		// -3. "1e10" saturates to 2147483647 under Java's narrowing rules.
		return (int) parseDouble(o, defaultVal);
	}
	
	/** 将Object对象转换为long类型(不会抛异常) */
	public static long parseLong(Object o) {
		return parseLong(o, 0);
	}
	
	/** 将Object对象转换为long类型(不会抛异常) */
	public static long parseLong(Object o, long defaultVal) {
		// Going through a double loses precision above 2^53, so "9007199254740993" comes back as
		// 9007199254740992.
		return (long) parseDouble(o, defaultVal);
	}
	
	public static float parseFloat(Object o) {
		return parseFloat(o, 0.0F);
	}
	
	/** 将Object对象转换为float类型(不会抛异常) */
	public static float parseFloat(Object o, float defaultVal) {
		return (float) parseDouble(o, defaultVal);
	}
	
	public static double parseDouble(Object o) {
		return parseDouble(o, 0.0d);
	}
	
	/** 将Object对象转换为double类型(不会抛异常) */
	public static double parseDouble(Object o, double defaultVal) {
		double d = defaultVal;
		try {
			// Concatenation turns null into the text "null", which fails to parse, so null returns
			// defaultVal. Double.parseDouble trims surrounding whitespace, so " 2.5 " gives 2.5.
			d = Double.parseDouble("" + o);
		} catch (Throwable e) {
			// 解析失败时保留默认值
		}
		return d;
	}
	
	/** 转换为boolean类型(考虑到数据库中1代表true，0代表false) */
	public static boolean parseBoolean(Object o) {
		boolean result = false;
		String str = null;
		if (o != null) {
			str = o.toString().trim();
		}
		
		// After trimming, "0" maps to false and "1" to true. Anything else goes to
		// Boolean.parseBoolean, which is true only for "true" in any letter case, so null, "yes"
		// or "2" give false.
		if ("0".equals(str)) {
			result = false;
		} else if ("1".equals(str)) {
			result = true;
		} else {
			result = Boolean.parseBoolean(str);
		}
		
		return result;
	}
	
	/** 标准输出 */
	public static void println(Object o) {
		System.out.println(o);
	}
	
	/** 处理异常（将其打印并记录到log文件中） */
	public static void handleE(Object e) {
		if (e != null) {
			PrintWriter writer = null;
			String path = getLogfilePath();
			try {				
				if (path != null) {
					// The file name embeds DateUtil.currentDateShortString() and is opened in
					// append mode, so errors logged under the same date string accumulate in one
					// file.
					File file = new File(path, "E_" + DateUtil.currentDateShortString() + ".txt");
					writer = new PrintWriter(new FileOutputStream(file, true));
					writer.write("\n");
					if (e instanceof Throwable) {
						((Throwable) e).printStackTrace(writer);
					} else {
						writer.print(e.toString());
					}
					writer.write("\n");
					writer.flush();
				} 
			} catch (Throwable e1) {
			} finally {
				// Console output happens in finally, so the error is still reported when storage
				// is unavailable or the file write fails.
				if (e instanceof Throwable) {
					((Throwable) e).printStackTrace();
				} else {
					println(e);
				}
				
				if (writer != null) {
					writer.close();
				}
			}
		}
	}
	
	/** 标准输出 */
	public static void printLog(Object o) {
		if (o != null) {
			PrintWriter writer = null;
			String logTxt = DateUtil.currentTimeString() + ": " + o + "\n";
			String path = getLogfilePath();
			try {				
				if (path != null) {
					File file = new File(path, "L_" + DateUtil.currentDateShortString() + ".txt");
					writer = new PrintWriter(new FileOutputStream(file, true));
					writer.print(logTxt);
					writer.flush();
				} 
			} catch (Throwable e) {
			} finally {
				System.out.println(logTxt);
				
				if (writer != null) {
					writer.close();
				}
			}
		}
	}
	
	/** 判断SD卡是否可用 */
	public static boolean sdCardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/** 创建Log文件路径 */
	public static void makeLogDir() {
		try {
			String logfilePath = getLogfilePath();
			if (logfilePath != null) {
				File dir = new File(logfilePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		} catch (Throwable e) {
			handleE(e);
		}
	}
	
	/** Log文件所在目录的名称 */
	private static String logfileName = "7daijiaCustomer";

	// 类加载时创建Log目录，并在当前线程上提前加载AsyncTask
	static {
		makeLogDir();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				return null;
			}
		};
	}

	/** 获取Log文件所在目录的名称 */
	public static String getLogfileName() {
		return logfileName;
	}

	/** 设置Log文件所在目录的名称 */
	public static void setLogfileName(String logfileName) {
		BaseUtil.logfileName = logfileName;
	}
	
	/** 获取Log文件目录的完整路径 */
	public static String getLogfilePath() {
		String result = null;
		if (sdCardUsable()) {
			// Resolves to a folder named by logfileName at the root of external storage. Changing
			// that name with setLogfileName affects later logging, but the directory made by the
			// static initializer keeps the old name.
			result = Environment.getExternalStorageDirectory() + File.separator + getLogfileName();
		}
		return result;
	}

	/** 检查网络是否有效；目前始终返回true */
	public static boolean isNetworkAvailable(Context context) {
		return true;
	}
	
	/**
	 * 将字符串转换为Bitmap
	 * 字符串就是base64()得到的，本方法为base64的逆过程；
	 * */
	public static Bitmap stringToBitmap(String string) {  
        // 将字符串转换成Bitmap类型  
        Bitmap bitmap = null;
        if (string != null) {

        	try {				
        		// Base64.decode throws IllegalArgumentException on bad input, which is caught and
        		// logged, giving null. BitmapFactory also returns null when the bytes are not a
        		// decodable image.
        		byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);  
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);  
			} catch (Exception e) {
                handleE(e);
			}
            
        }
        return bitmap;  
    }
	
	/*
	* convert bitmap to string 
	* using base64
	 * */  
	public String bitmapToString(Bitmap bitmap){			
                //将Bitmap转换成字符串  
                String string= null; 
                if (bitmap != null) {
                	
	                ByteArrayOutputStream bStream = null;  
	                
	                try {
	                	bStream = new ByteArrayOutputStream();  
			            // PNG is lossless, so the quality argument 100 has no effect. The DEFAULT
			            // flag inserts line breaks, and stringToBitmap decodes that same form
			            // back.
			            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);  
			            byte[] bytes = bStream.toByteArray();  
			            string = Base64.encodeToString(bytes, Base64.DEFAULT);
			            		            
					} catch (Exception e) {
						handleE(e);	
					} finally {
						try {
							if (bStream != null) {
								bStream.close();
							} 
						} catch (IOException e) {
							bStream = null;
						}
					}            
                }  
         
                return string;  
	}
	
	
	/** 获取指定url的图片，url无效时返回null */
	public static Bitmap getBitmapFromUrl(String requestUrl) {
		Bitmap bitmap = null;
		if (strNotEmpty(requestUrl)) {
			InputStream imgIS = null;
			try {
				URL aURL = new URL(requestUrl);
				// The stream is read on the calling thread, which blocks until the image is
				// decoded. Any failure, including a malformed URL, is logged via handleE and
				// yields null.
				imgIS = aURL.openStream();   
				bitmap = BitmapFactory.decodeStream(imgIS);			
			} catch (Exception e) {
				handleE(e);
			} finally {
				if (imgIS != null) {
					try {
						imgIS.close();
					} catch (IOException e) {
						imgIS = null;
					}
				}
			}
			
		}
		
		return bitmap;
	}
	
	/** 根据Drawable是否不透明选择Bitmap的配置 */
	public static Bitmap.Config getDrawableConfig(Drawable drawable) {
		Bitmap.Config config = null;
		
		if (drawable != null) {
			// Any opacity other than OPAQUE (translucent, transparent or unknown) needs an alpha
			// channel, hence ARGB_8888; opaque drawables use the smaller RGB_565. A null drawable
			// gives null.
			if (drawable.getOpacity() != PixelFormat.OPAQUE) {
				config = Bitmap.Config.ARGB_8888;
			} else {
				config = Bitmap.Config.RGB_565;
			}
		}
		
		return config;
	}
}
