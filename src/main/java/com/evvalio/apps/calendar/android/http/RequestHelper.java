/*
 * Builds JSON request bodies for calendar schedule operations and sends each one through
 * AslpUtil.requestAslp to an endpoint made by appending the operation name to a fixed aslp host
 * prefix. Every method is static and keeps no state of its own; each reads the domain and token
 * from the PlatformInfo singleton at call time, so that singleton must be set up before any call.
 * The caller's AslpCallBack receives the result. Optional string arguments are mostly added only
 * when non-empty, so the server sees a missing key instead of an empty value. saveSchedule does
 * the heavy lifting: it normalizes times, strips domain prefixes from user ids, URL-encodes free
 * text, and flattens the link and share list into request fields.
 */
package com.evvalio.apps.calendar.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.apps.calendar.android.model.Link;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.model.shareToUser;
import com.evvalio.apps.calendar.android.util.DateUtils;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RequestHelper {

	/**
	 * Passed as the application identifier argument on every request. It is separate from the
	 * appId filter parameter of queryScheduleByCondition.
	 */
	private static final String appId = "com.evvalio.apps.calendar.android";
	/**
	 * Endpoint prefix; each method appends its operation name, e.g. aslpHost + "deleteSchedule".
	 */
	private static final String aslpHost = "aslp://com.evvalio.apps.calendar/";


	/**
	 * 获取用户的工作日程
	 * @param userIds 用户标识组
	 */
	public static void queryScheduleByUids(Context context,String userIds,String beginTime,String endTime,String title,String channelIds,String showShareSchedule,AslpCallBack aslpCallBack){

		// userIds is always put, whereas the time, title and sharing options are added only when
		// non-empty.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userIds",userIds);
		if (!TextUtils.isEmpty(beginTime)){
			jsonObject.put("beginTime",beginTime);
		}
		if (!TextUtils.isEmpty(endTime)){
			jsonObject.put("endTime",endTime);
		}
		if (!TextUtils.isEmpty(title)){
			jsonObject.put("title",title);
		}
		// Only null is excluded here, so an empty channelIds string is still sent;
		// queryScheduleByMonth instead skips empty values.
		if (channelIds != null) {
			jsonObject.put("channelIds",channelIds);
		}
		if (!TextUtils.isEmpty(showShareSchedule)){
			jsonObject.put("showShareSchedule",showShareSchedule);
		}
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleByUids",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 获取用户的某个月的工作日程
	 * @param userIds 用户标识组
	 */
	public static void queryScheduleByMonth(Context context,String userIds,String month,String channelIds,String showShareSchedule,AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		// The token goes into the body as "sid" and is also passed separately as the request
		// token.
		jsonObject.put("sid",PlatformInfo.getInstance().getToken());
		jsonObject.put("userIds",userIds);
		jsonObject.put("month",month);
		if (!TextUtils.isEmpty(channelIds)){
			jsonObject.put("channelIds",channelIds);
		}
		if (!TextUtils.isEmpty(showShareSchedule)){
			jsonObject.put("showShareSchedule",showShareSchedule);
		}
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleByMonth",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 获取用户工作日程需要提醒的日程信息
	 * @param userId 员工Id
	 */
	public static void queryRemindSchedulesByUid(Context context,String userId,int days,AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid",userId);
		// days is sent only when positive, so zero or a negative value leaves the key out.
		if (days > 0) {
			jsonObject.put("days",days);
		}
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryRemindSchedulesByUid",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 获取常用- 工作日程分组
	 */
	public static void queryScheduleChannels(Context context,AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sid",PlatformInfo.getInstance().getToken());
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleChannels",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 查询日程用户
	 */
	public static void queryScheduleUsers(Context context,AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sid",PlatformInfo.getInstance().getToken());
		String uid = PlatformInfo.getInstance().getUid();
		// Strips everything up to the last backslash when one appears after index 0, e.g.
		// "DOMAIN\\alice" becomes "alice"; a backslash at index 0 is left in place.
		if (uid.equals(PlatformInfo.getInstance().getUid())) {
			if (uid.lastIndexOf("\\") > 0) {
				uid = uid.substring(uid.lastIndexOf("\\") + 1);
			}
		}
		jsonObject.put("userId",uid);
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleUsers",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 查询日程详情
	 */
	public static void queryScheduleInfo(Context context,String scheduleId, AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("scheduleId",scheduleId);
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleInfo",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 搜索 工作日程
	 * @param searchValue 关键字
	 */
	public static void queryScheduleByCondition(Context context,String userId, String searchValue,String appId,String showShareSchedule, AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId",userId);
		jsonObject.put("searchValue",searchValue);
		// The appId parameter shadows the class constant, so this body field carries the caller's
		// value while the request itself uses RequestHelper.appId.
		if (!TextUtils.isEmpty(appId)) {
			jsonObject.put("appId",appId);
		}
		if (!TextUtils.isEmpty(showShareSchedule)) {
			jsonObject.put("showShareSchedule",showShareSchedule);
		}
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				RequestHelper.appId,
				aslpHost + "queryScheduleByCondition",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}


	/**
	 * 查询工作日程颜色列表
	 */
	public static void queryScheduleColors(Context context,AslpCallBack aslpCallBack){
		// No JSON body is built; an empty string is sent as the request body.
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "queryScheduleColors",
				"",
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 删除工作日程
	 */
	public static void deleteSchedule(Context context,String scheduleId,AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("scheduleId",scheduleId);
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "deleteSchedule",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 保存工作日程
	 */
	public static void saveSchedule(Context context,Schedule schedule,AslpCallBack aslpCallBack){

		JSONObject jsonObject = new JSONObject();

		//日程标识
		if (!TextUtils.isEmpty(schedule.getId())){
			jsonObject.put("scheduleId",schedule.getId());
		}

		//日程名称
		if (!TextUtils.isEmpty(schedule.getTitle())){
			try {
				// URL-encoding as UTF-8 turns spaces into "+" and non-ASCII characters into %XX
				// escapes. Java requires UTF-8 support, so the catch does not run in practice; if
				// it did, the key would be left out.
				jsonObject.put("scheduleTitle", URLEncoder.encode(schedule.getTitle(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		//描述
		if (!TextUtils.isEmpty(schedule.getScheduleDesc())){
			try {
				jsonObject.put("scheduleDesc", URLEncoder.encode(schedule.getScheduleDesc(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			// Empty description and address are sent as "" rather than omitted, unlike the title.
			jsonObject.put("scheduleDesc", "");
		}
		//地点
		if (!TextUtils.isEmpty(schedule.getScheduleAddress())){
			try {
				jsonObject.put("scheduleAddress", URLEncoder.encode(schedule.getScheduleAddress(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			jsonObject.put("scheduleAddress", "");
		}
		//开始时间
		if (!TextUtils.isEmpty(schedule.getBeginTime())) {
			// getFullDay() is called without a null check, so a schedule with a begin time but a
			// null fullDay throws NullPointerException. For full-day schedules, the value from
			// DateUtils.strToDay is followed by midnight.
			if (schedule.getFullDay().equals("1")) {
				jsonObject.put("beginTime", DateUtils.strToDay(schedule.getBeginTime()) + " 00:00:00");
			} else {
				// A length of 16 matches the "yyyy-MM-dd HH:mm" layout (10 + 1 + 5 characters), so
				// ":00" is appended to reach seconds precision; any other length is sent
				// unchanged.
				if (schedule.getBeginTime().length() == 16){
					jsonObject.put("beginTime", schedule.getBeginTime() + ":00");
				}else {
					jsonObject.put("beginTime", schedule.getBeginTime());
				}
			}
		}else{
			jsonObject.put("beginTime", "");
		}
		//结束时间
		if (!TextUtils.isEmpty(schedule.getEndTime())) {
			if (schedule.getFullDay().equals("1")) {
				// A full-day end is pushed to 23:59:59 so that the whole last day is covered.
				jsonObject.put("endTime", DateUtils.strToDay(schedule.getEndTime()) + " 23:59:59");
			} else {
				if (schedule.getEndTime().length() == 16){
					jsonObject.put("endTime", schedule.getEndTime() + ":00");
				}else {
					jsonObject.put("endTime", schedule.getEndTime());
				}
			}
		}else{
			jsonObject.put("endTime", "");
		}
		// 日程的类型
		if (!TextUtils.isEmpty(schedule.getScheduleType())) {
			jsonObject.put("scheduleType", schedule.getScheduleType());
		}else{
			jsonObject.put("scheduleType", "");
		}
		//公开类型
		if (!TextUtils.isEmpty(schedule.getOpenType())) {
			jsonObject.put("openType", schedule.getOpenType());
		}else{
			// When openType is empty, "2" is sent as the default.
			jsonObject.put("openType", "2");
		}
		//日程所有人
		if (!TextUtils.isEmpty(schedule.getScheduleOwner())) {
			String uid = schedule.getScheduleOwner();
			// The same backslash stripping as for the current user is applied, and the result is
			// then URL-encoded.
			if (uid.lastIndexOf("\\") > 0) {
				uid = uid.substring(uid.lastIndexOf("\\") + 1);
			}
			try {
				jsonObject.put("scheduleOwner", URLEncoder.encode(uid,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			jsonObject.put("scheduleOwner", "");
		}
		//创建时间
		if (!TextUtils.isEmpty(schedule.getCreateTime())) {
			jsonObject.put("createTime", schedule.getCreateTime());
		}else{
			jsonObject.put("createTime", "");
		}
		//创建时间
		if (!TextUtils.isEmpty(schedule.getCreateTime())) {
			// This block overwrites the key set just above, so the net effect is that an empty
			// createTime is replaced by DateUtils.getCurrentTime().
			jsonObject.put("createTime", schedule.getCreateTime());
		}else{
			jsonObject.put("createTime", DateUtils.getCurrentTime());
		}
		//创建人
		if (!TextUtils.isEmpty(schedule.getCreateUser())){
			String createUser = schedule.getCreateUser();
			if (createUser.lastIndexOf("\\") > 0) {
				createUser = createUser.substring(createUser.lastIndexOf("\\") + 1);
			}
			jsonObject.put("createUser", createUser);
		}else{
			// With no createUser on the schedule, the current platform user is sent, with the same
			// prefix stripping.
			String createUser = PlatformInfo.getInstance().getUid();
			if (createUser.lastIndexOf("\\") > 0) {
				createUser = createUser.substring(createUser.lastIndexOf("\\") + 1);
			}
			jsonObject.put("createUser", createUser);
		}

		//颜色
		if (!TextUtils.isEmpty(schedule.getColor())) {
			// Every "#" is removed, e.g. "#FF8800" is sent as "FF8800".
			jsonObject.put("color", schedule.getColor().replace("#",""));
		}

		//整天日程， 1 代表是
		if (!TextUtils.isEmpty(schedule.getFullDay())) {
			jsonObject.put("fullDay", schedule.getFullDay());
		}
		//是否需要提醒
		if (!TextUtils.isEmpty(schedule.getIsRemind())) {
			jsonObject.put("isRemind", schedule.getIsRemind());
		}
		//提前时间
		if (!TextUtils.isEmpty(schedule.getLeadTime())) {
			jsonObject.put("leadTime", schedule.getLeadTime());
		}
		//提醒人
		if (!TextUtils.isEmpty(schedule.getReminder())) {
			jsonObject.put("reminder", schedule.getReminder());
		}
		//channelId
		if (!TextUtils.isEmpty(schedule.getChannelId())){
			jsonObject.put("channelId", schedule.getChannelId());
		}
		//channel instance id
		if (!TextUtils.isEmpty(schedule.getChannelInstId())){
			jsonObject.put("channelInstId", schedule.getChannelInstId());
		}
		//channel name
		if (!TextUtils.isEmpty(schedule.getChannelName())){
			jsonObject.put("channelName", schedule.getChannelName());
		}

		//周期日程标识
		if (!TextUtils.isEmpty(schedule.getCircleType())) {
			// The cycle begin and end times are sent only together with circleType and are not
			// checked for emptiness.
			jsonObject.put("circleType", schedule.getCircleType());
			jsonObject.put("circleBeginTime", schedule.getCircleBeginTime());
			jsonObject.put("circleEndTime", schedule.getCircleEndTime());
		}
		if (schedule.getLink() != null) {
			try {
				// The link is stored on the schedule as a JSON string and parsed into Link here.
				// Any exception during parsing or building is printed and the "link" key is
				// omitted.
				Link link = JSON.parseObject(schedule.getLink(), Link.class);
				if (link != null) {
					JSONObject linkJson = new JSONObject();
					if (!TextUtils.isEmpty(link.getLinkTarget())) {
						linkJson.put("linkTarget", link.getLinkTarget());
					}else{
						// A missing target defaults to "blank".
						linkJson.put("linkTarget", "blank");
					}
					if (!TextUtils.isEmpty(link.getLinkTitle())) {
						linkJson.put("linkTitle", link.getLinkTitle());
					}
					if (!TextUtils.isEmpty(link.getLinkURL())) {
						linkJson.put("linkURL", link.getLinkURL());
					}
					//缺少链接地址或标题时，提交空的链接
					if (linkJson.containsKey("linkURL") && linkJson.containsKey("linkTitle")) {
						jsonObject.put("link", linkJson);
					}else {
						linkJson.put("linkTitle", "");
						linkJson.put("linkURL", "");
						jsonObject.put("link", linkJson);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		//共享给的用户
		StringBuffer stringBuffer = new StringBuffer();
		List<shareToUser> shareToUserList = schedule.getShareToUserList();
		if (shareToUserList != null  && shareToUserList.size()>0) {
			// Each user is formatted as userId<userName>, joined by commas with no trailing comma,
			// e.g. users u1/A and u2/B give "u1<A>,u2<B>".
			for (int i = 0; i < shareToUserList.size(); i++) {
				if (i == shareToUserList.size() - 1) {
					stringBuffer.append(shareToUserList.get(i).getUserId() + "<" + shareToUserList.get(i).getUserName() + ">");
				} else {
					stringBuffer.append(shareToUserList.get(i).getUserId() + "<" + shareToUserList.get(i).getUserName() + ">,");
				}
			}
		}

		// A null or empty share list leaves the buffer empty, so "shareTo" is omitted.
		if (!TextUtils.isEmpty(stringBuffer.toString())) {
			jsonObject.put("shareTo", stringBuffer.toString());
		}

		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "saveSchedule",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

	/**
	 * 更新日程提醒状态
	 */
	public static void updateRemindState(Context context,String scheduleId,int state, AslpCallBack aslpCallBack){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("scheduleId",scheduleId);
		// state is an int, so it is serialized as a JSON number rather than a string.
		jsonObject.put("state",state);
		AslpUtil.requestAslp(context,
				PlatformInfo.getInstance().getDomain(),
				appId,
				aslpHost + "updateRemindState",
				jsonObject.toJSONString(),
				PlatformInfo.getInstance().getToken(),
				aslpCallBack);
	}

}
