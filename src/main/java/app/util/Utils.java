/*
 * Static helpers for Firebase analytics events, warning logs, Bundle and BillingResult creation,
 * string building, small int and float formulas, and setting a text color from a resource. No
 * helper keeps state, so they can be called in any order.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class Utils {

	public static void logAnalyticsEvent(FirebaseAnalytics analytics, String tag) {
		// Logs the event named tag with an empty parameter Bundle.
		analytics.logEvent(tag, new Bundle());
	}

	public static void logWarning(String prefix, String message, String tag) {
		Log.w(tag, prefix + message);
	}

	public static void appendSeparated(StringBuilder builder, String part1, char separator, String part2) {
		builder.append(part1);
		builder.append(separator);
		builder.append(part2);
	}

	public static void appendAll(StringBuilder builder, String part1, String part2, String part3, String part4) {
		builder.append(part1);
		builder.append(part2);
		builder.append(part3);
		builder.append(part4);
	}

	public static Bundle createBundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
		BillingResult.Builder builder = BillingResult.newBuilder();
		builder.setResponseCode(responseCode);
		builder.setDebugMessage(debugMessage);
		// Each call builds a new BillingResult that carries only the given code and debug message.
		return builder.build();
	}

	public static String concatWithInt(int initialCapacity, String str, int i) {
		// initialCapacity only sizes the builder's starting buffer; longer text still appends in
		// full. For example, capacity 2 with "id" and 42 gives "id42".
		return new StringBuilder(initialCapacity).append(str).append(i).toString();
	}

	public static String concatWithInts(int initialCapacity, String str, int i, String offset, int offset2) {
		return new StringBuilder(initialCapacity).append(str).append(i).append(offset).append(offset2).toString();
	}

	public static float interpolate(float a, float b, float fraction, float c) {
		// The difference a - b is scaled by fraction and then c is added. For example, a 10, b 4,
		// fraction 0.5 and c 1 give 6*0.5+1 = 4.
		return (a - b) * fraction + c;
	}

	public static int scaleOffset(int value, int width, int width2, int offset) {
		// Multiplication runs before integer division. For example, value 3, width 10, width2 4
		// and offset 1 give 30/4 = 7, then 8. A width2 of 0 throws ArithmeticException.
		return value * width / width2 + offset;
	}

	public static String concat2(int initialCapacity, String str, String str2) {
		return new StringBuilder(initialCapacity).append(str).append(str2).toString();
	}

	public static String concat3(int initialCapacity, String str, String str2, String str3) {
		return new StringBuilder(initialCapacity).append(str).append(str2).append(str3).toString();
	}

	public static String concat4(int initialCapacity, String str, String str2, String str3, String str4) {
		return new StringBuilder(initialCapacity).append(str).append(str2).append(str3).append(str4).toString();
	}

	public static String concatInt(String str, int i) {
		return str + i;
	}

	public static String concatIntSuffix(String prefix, int value, String suffix) {
		return prefix + value + suffix;
	}

	public static String concatLong(String prefix, long value) {
		return prefix + value;
	}

	public static String concatFragment(String prefix, Fragment fragment, String suffix) {
		// The fragment is added through its toString, and a null fragment appears as the text
		// null.
		return prefix + fragment + suffix;
	}

	public static String concatStrings(String a, String b) {
		return a + b;
	}

	public static String concatThreeStrings(String a, String b, String c) {
		return a + b + c;
	}

	public static int lengthPlus(String path, int padding) {
		// String.valueOf turns a null path into the four-character text null, so null with padding
		// 2 gives 6.
		return String.valueOf(path).length() + padding;
	}

	public static String appendIntAndString(StringBuilder builder, int value, String str) {
		builder.append(value);
		builder.append(str);
		// Returns everything in the builder, including text appended before this call, not just
		// the two new parts.
		return builder.toString();
	}

	public static String appendTwo(StringBuilder builder, String str1, String str2) {
		builder.append(str1);
		builder.append(str2);
		return builder.toString();
	}

	public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String str2) {
		builder.append(parser.getPositionDescription());
		builder.append(str2);
		return builder.toString();
	}

	public static StringBuilder newBuilderSized(int initialCapacity, String str1, String str2, String str3, String str4) {
		return new StringBuilder(initialCapacity).append(str1).append(str2).append(str3).append(str4);
	}

	public static StringBuilder newBuilderOf(String str) {
		return new StringBuilder().append(str);
	}

	public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
		return new StringBuilder().append(prefix).append(value).append(suffix);
	}

	public static StringBuilder newBuilderWithInts(String str1, int value1, String str2, int value2, String str3) {
		return new StringBuilder().append(str1).append(value1).append(str2).append(value2).append(str3);
	}

	public static StringBuilder newBuilderPair(String str1, String str2) {
		return new StringBuilder().append(str1).append(str2);
	}

	public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) {
		return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
	}

	public static void logWarningFormatted(int initialCapacity, String fmt0, String fmt1, String tag) {
		// fmt0 and fmt1 are joined as plain text; neither is read as a format pattern.
		Log.w(tag, new StringBuilder(initialCapacity).append(fmt0).append(fmt1).toString());
	}

	public static int hashWithOffset(String str, int offset, int multiplier) {
		// Int arithmetic wraps on overflow, so the result can be negative even when offset and
		// multiplier are positive.
		return (str.hashCode() + offset) * multiplier;
	}

	public static void putAllInts(int width, HashMap map, String key, int width1, String key2, int width2, String key3, int width3, String key4) {
		// Each key gets the int argument listed just before it: key gets width, key2 gets width1,
		// key3 gets width2 and key4 gets width3. The values go into the raw HashMap boxed as
		// Integer.
		map.put(key, width);
		map.put(key2, width1);
		map.put(key3, width2);
		map.put(key4, width3);
	}

	public static void setColorFromResource(Context context, int resId, TextView textView) {
		// The color is resolved through the context's Resources, and an unknown resId throws
		// Resources.NotFoundException.
		textView.setTextColor(context.getResources().getColor(resId));
	}
}
