/*
 * Performs AES encryption and decryption in CBC mode with PKCS5 padding, using a caller-supplied
 * 16-byte key and IV. Both methods return null instead of a result when the key is null or not 16
 * bytes long. encrypt also rejects an IV that is not 16 bytes and lets cipher exceptions
 * propagate. decrypt catches every exception, prints it and returns null.
 */
package com.quavatec.android.client.service;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * 加密
	 * @param content 需要加密的内容
	 * @param key  加密密码
	 * @param iv  加密向量 iv
	 */	
	public static byte[] encrypt(byte[] content, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  {
		byte[] result=null;
		if(key  ==  null)  {
			System.out.print("Key为空null");
			return  null ; 
		}
		
		if(key.length!=16){
			System.out.print("Key长度不是16位");
			return  null; 
		}
		/* 校验IV向量是否为16位长字节流*/
		if(iv.length!=16){
			System.out.println("IV向量不是16位");
			return null;
		}
	    				
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher =  Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, zeroIv);  
	    // PKCS5 padding always adds 1 to 16 bytes, so the output is the input length rounded up to
	    // the next multiple of 16: 20 bytes become 32, and 16 bytes also become 32.
	    result = cipher.doFinal(content);
		return result;
	}

	/**
	 * 解密
	 * @param source 需要解密的内容
	 * @param key 解密密码
	 * @param iv  解密向量 iv
	 */	
	public static byte[] decrypt(byte[] source, byte[] key, byte[] iv)   { 
		byte[] result=null;
	    try {
	    	   
	    	/*验证key是否为空*/
	    	if(key  ==  null)  {
				System.out.print("Key为空null");
				return  null ; 
			}
			
			if(key.length!=16){
				System.out.print("Key长度不是16位");
				return   null; 
			}
	    	
	    	SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		 	Cipher cipher =  Cipher.getInstance("AES/CBC/PKCS5Padding"); 
			IvParameterSpec zeroIv = new IvParameterSpec(iv);	
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, zeroIv);  
		    try{
		    	// A padding failure, or input whose length is not a multiple of 16, throws here;
		    	// it is caught and result stays null.
		    	result = cipher.doFinal(source);
		    }catch(Exception e){
		    	System.out.println(e.toString());
		    }
	         
	    } catch (Exception e) {
	    	   System.out.println(e.toString());
	    	      }			
	     
	    return  result; 
	}
}
