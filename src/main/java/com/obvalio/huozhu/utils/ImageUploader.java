package com.obvalio.huozhu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.activity.Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class ImageUploader {
	Boolean uploadFailed = false;
    long uploadOffset = 0;
    private List<String> imagePaths;
    private String imagePath = "";
    private File imageFile;
    private Context context;
    private String fallbackPath = "";
    private App app;
    private RequestQueue requestQueue;
    private String sessionState = "1#";
    CountDownLatch picSizeAnswered;

    
	public ImageUploader(List<String> imagePaths, Context context) {
		super();
		this.imagePaths = imagePaths;
		this.context = context;
	}

	/** 从byte数组中取int数值，本方法适用于(高位在前，低位在后)的顺序，和intToBytes()配套使用*/
    private int bytesToInt(byte[] src ) {
         int value = 0;
         for (int i = 0; i < 4; i++)
             value = value << 8 | src[i] & 0xFF;
         return value;
    }
    
    /** 根据输入流读取服务器返回的字符串, 输入参数由于是字节流, 所以带'b'*/
    private String readString(BufferedInputStream breader) {
    	String serverRspPack = "";
    	
        try {
            byte[] lengthStr = new byte[4];
            readFully(breader, lengthStr);
            int remaining = bytesToInt(lengthStr);
            if (remaining < 0)
                throw new IOException("Invalid response length: " + remaining);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            while (remaining > 0) {
                int num = breader.read(chunk, 0, Math.min(chunk.length, remaining));
                if (num == -1)
                    throw new EOFException();
                body.write(chunk, 0, num);
                remaining -= num;
            }
            serverRspPack = new String(body.toByteArray(), "utf-8");
        } catch(Exception e) {
            e.printStackTrace();
            uploadFailed = true;
        }
        
        return serverRspPack;
    }

    private String fileMd5(File file) {
        MessageDigest MD5;
        String outStr = null;
        int numRead = 0;
        
        // 文件不存在或不是文件 
        if (!file.isFile()) {
            outStr = null;
        } else {
            FileInputStream fis;
            byte[] buffer = new byte[1024];
            try {
                MD5 = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);
                while((numRead = fis.read(buffer, 0, 1024)) != -1) {
                    MD5.update(buffer, 0, numRead);
                }
                fis.close();
                byte[] returnByte = MD5.digest(); 
                BigInteger bigInt = new BigInteger(1,returnByte);
                if (bigInt.toString(16).length() < 32) {
                    outStr = "";
                    for (int i=0;i<32-bigInt.toString(16).length();i++)
                        outStr += "0";
                    outStr += bigInt.toString(16);
                } else
                    outStr = bigInt.toString(16);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
                
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return outStr;
    }

    private void readFully(final BufferedInputStream breader, byte[] buffer) {
        int num = 0;
        int index = 0;
        
        try {
            while(index < buffer.length) {
                num = breader.read(buffer, index, buffer.length - index);
                if (num == -1)
                    throw new EOFException();
                index += num;
            }
        } catch(IOException e) {
            e.printStackTrace();
            uploadFailed = true;
        }
    }

    /** int到byte[]，高位在前*/
    private byte[] intToBytes( int value ) {
        byte[] src = new byte[4];  
        for (int i = 0; i < src.length; i++) 
            src[i] =  (byte) (value >> 8*(3-i));
        return src;
    }         

    /**
     * compress image by controlling image quality
     * @return 0 if the image was compressed and saved, 1 otherwise
     */
    private int compressImage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();  
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                int quality = 80;
                while ( baos.toByteArray().length > 300*1024 && quality > 0) {  
                    baos.reset();//重置baos即清空baos  
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 10;
                }
                byte[] data = baos.toByteArray();
                imageFile.delete();
                imageFile = new File(imagePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bos.write(data);
                fos.close();
                bos.close();
                // 清理  
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                bitmap = null;
                return 0;
            } else 
                return 1;
        } catch (Exception e) {  
            e.printStackTrace();
            return 1;
        }
    }
    
    private void checkUploadStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("picName", imagePath.substring(imagePath.lastIndexOf("/") + 1));
        final JSONObject jsonObj = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:28080/Service/App/picUpQuery", 
        		jsonObj, new PicSizeListener(this), new UploadErrorListener(this));
        picSizeAnswered = new CountDownLatch(1);
        requestQueue.add(request);
        // 等服务器回答已收到多少字节, 再从那里开始上传
        try {
            picSizeAnswered.await();
        } catch (InterruptedException e) {
            uploadFailed = true;
        }
    }      
    
    private void uploadChunks() {
        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        String fileSize = String.valueOf(imageFile.length());
        String md5 = fileMd5(imageFile);
        String lastChunk = "";
        String offset = "";
        byte[] partData = new byte[102400];
            
        try (FileInputStream inFile = new FileInputStream(imageFile)) {
            if (uploadOffset != 0) 
                inFile.skip(uploadOffset);                
            
            while (true) {
            	sessionState = FileUtil.getControlMsg(context, "huozhu");
                if (sessionState.substring(0, 2).equals("1#"))
                    return;

                int len = inFile.read(partData);
                if (len < 0) len = 0; // 文件大小正好是整块时, 最后发一个空块
                if (len < partData.length) lastChunk = "1";
                else lastChunk = "0";
                offset = String.valueOf(uploadOffset);

                // header = fileName + '&' + fileSize + '&' + md5 + '&' + lastChunk + '&' + offset
                String header = fileName + "&" + fileSize + "&" + md5 + "&" + lastChunk + "&" + offset;
                // 包结构: 4字节长度 + 512字节头部 + 数据
                byte[] pack = new byte[len + 516];
                byte[] fstPart = intToBytes(pack.length-4);
                byte[] sndPart = header.getBytes("UTF-8");
                System.arraycopy(fstPart, 0, pack, 0, fstPart.length);
                System.arraycopy(sndPart, 0, pack, fstPart.length, sndPart.length);
                System.arraycopy(partData, 0, pack, 516, len); 

                URL url = new URL("http://203.0.113.10:28080/Service/App/picUpA");
                HttpURLConnection postCon = (HttpURLConnection) url.openConnection();
                postCon.setRequestMethod("POST");
                postCon.setUseCaches(false);
                postCon.setDoOutput(true);
                postCon.setConnectTimeout(10*1000);

                OutputStream outputStream = postCon.getOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                bos.write(pack);
                bos.flush();

                InputStream inputStream = postCon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                
                JSONObject res = new JSONObject(readString(bis));
                if (res.isNull("ret")) {
                    uploadFailed = true;
                    break;
                }
                else {
                    if (res.getInt("ret") == 0) {
                        if (lastChunk.equals("1")) {
                            imageFile.delete();
                            break;
                        } else if (lastChunk.equals("0")) {
                            uploadOffset += partData.length;
                        } else continue;
                    } else 
                        break;
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            uploadFailed = true;
        }
    }
    
    public void uploadAll() {
    	app = (App) context.getApplicationContext();
    	requestQueue = Volley.newRequestQueue(context);  
		
		for (int i = 0; i < imagePaths.size(); i++) {
			sessionState = FileUtil.getControlMsg(context, "huozhu");
            if (sessionState.substring(0, 2).equals("1#") || uploadFailed)
                break;
            else {
                uploadOffset = 0;
                imagePath = imagePaths.get(i);
                imageFile = new File(imagePath);
                if (!imageFile.exists()) 
                    continue;
                // 图片文件大于400k，则压缩
                if (imageFile.length() > 400*1024)
                    if (compressImage() == 1) 
                        continue;
                checkUploadStatus();
                if (uploadFailed)
                    break;
                else { 
                    uploadChunks();
                }
            }
		}
		Main.isFirstLaunch = true;
	}
}
