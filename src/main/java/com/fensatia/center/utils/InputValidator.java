/*
 * Validates registration input with regular expressions and generates random user names. The check
 * methods take an Activity and show a short toast through ToastUtils for the first rule the value
 * breaks, then return false. When every rule passes they return true with no toast. The regex
 * helpers call String.matches directly, so they need a non-null argument.
 */
package com.fensatia.center.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Random;

public class InputValidator {

	public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";
	
	private static int countdownSeconds = 60;

	/**
	 * 注册账号是否可用
	 */
	private static boolean isValidUsername(String username) {
		// 5-20位数字、英文字母或_组合,不能全为数字
		String pattern = "^(?![0-9]+$)[_0-9A-Za-z]{5,20}$";
		return username.matches(pattern);
	}
	/**
	 * 校验密码是否合法(只能是英文或数字，不能出现其他特殊字符)
	 */
	private static boolean isValidPassword(String password) {
		// 6-20位数字或英文字母组合
		String pattern = "^[a-zA-Z0-9]{6,20}$";
		return password.matches(pattern);
	}

	/**
	 * 校验手机号是否合法
	 */
	private static boolean isValidPhone(String phone) {
		// 验证手机是否正确的正则表达式
		String pattern = "^(0|86|17951)?1[0-9]{10}$";
		// The pattern allows an optional 0, 86 or 17951 prefix followed by 1 and ten digits, so
		// both 13800000000 and 8613800000000 match.
		return phone.matches(pattern);
	}

	/**
	 * 校验身份证号是否合法
	 * 15位或18位，包括字母或数字
	 * 如果15位，生日格式yyMMdd;
	 * 如果18位，生日格式：yyyyMMdd
	 */
	public static boolean isValidIdCard(String idCard) {
		// There are two alternatives. The first is 18 characters: a nonzero digit, five digits, a
		// four-digit year starting 18, 19, 2 or 3, a month from 01 to 12, a day, three digits and
		// a final digit or X. The second is 15 digits with a two-digit year and no letter at the
		// end.
		String pattern = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
		return idCard.matches(pattern);
	}

	/**
	 * 用户名检查
	 */
	public static boolean checkUsername(Activity mContext, String etRealName) {
		boolean message = true;
		if (TextUtils.isEmpty(etRealName)) {
			ToastUtils.showShort(mContext, "用户名不能为空!");
			message =  false;
		} else {
			//检测以_开头的字符串
			String realName = etRealName;
			// Only emptiness and a leading underscore are checked here; charAt(0) cannot fail
			// because empty input took the branch above.
			if ("_".equals(String.valueOf(realName.charAt(0)))) {
				ToastUtils.showShort(mContext, "用户名不能以_开头!");
				message =  false;
			}
		}
		return message;
	}

	/**
	 * 密码检查
	 */
	public static boolean checkPassword(Activity mContext, String mRealPassword) {
		boolean message = true;
		if (TextUtils.isEmpty(mRealPassword)) {
			ToastUtils.showShort(mContext, "密码不能为空!");
			message =  false;
		} else {
			if (!InputValidator.isValidPassword(mRealPassword)) {
				ToastUtils.showShort(mContext, "密码需为6-20位字母或数字!");
				message =  false;
			}
		}
		return message;
	}

	/**
	 * 手机号检查
	 */
	public static boolean checkPhone(Activity mContext, String phone) {
		boolean message = true;
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort(mContext, "手机号不能为空");
			message =  false;
		} else {
			if (!InputValidator.isValidPhone(phone)) {
				ToastUtils.showShort(mContext, "手机号格式错误");
				message =  false;
			}
		}
		return message;
	}
	
	
	/**
	 * 生成字符串
	 * @param num 生成几个长的字符串
	 */
	private static String randomString(int num) {

		try {
			String uuid = "";
			Random random = new Random();

			for (int i = 0; i < num; i++) {
				// 输出字母还是数字
				String type = random.nextInt(2) % 2 == 0 ? "char" : "num";
				// int to char
				if ("char".equalsIgnoreCase(type)) {
					// 97 is 'a', so nextInt(26) + 97 spans a to z, and each position is a letter
					// or a digit with equal odds.
					int val = random.nextInt(26) + 97;
					uuid += (char) val;
				} else if ("num".equalsIgnoreCase(type)) {
					uuid += String.valueOf(random.nextInt(10));
				}
			}

			return uuid;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成随机用户名
	 */
	public static String generateRandomName() {
		try {
			String fixedname = "";

			// 获取随机的字母
			fixedname += ALPHABET
					.charAt((int) (Math.random() * ALPHABET.length()));

			// The name has 12 characters: one letter, ten digits, then one letter or digit, for
			// example k0385721946z.
			for (int i = 0; i < 10; i++) {
				// 获取随机的数字
				fixedname += (int) (Math.random() * 10);
			}
			// 获取长度为1的随机字符串
			fixedname += randomString(1);

			return fixedname;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
