/*
 * Static helpers that turn each project, task, label, member, file and search operation into one
 * remote call. Each method puts its arguments into a fastjson object, or uses an empty body for
 * the list queries, and serializes it. It then passes the body to AslpUtil.requestAslp with the
 * application context, the current domain and token from PlatformInfo, a target app id, and a
 * route made of a host prefix plus the operation name. Any result reaches the caller only through
 * the AslpCallBack it supplied. The class keeps no mutable state; the methods share only the
 * constant app ids and hosts, so calls are independent of each other. Some text fields are
 * URI-encoded before they go into the JSON and others are sent as given, and callers must pass
 * values to match.
 */
package com.evvalio.apps.taskmgt.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RequestHelper {
	/**
	 * Task-management target. Every method except searchDepartmentsAndContacts and
	 * createMyDriverFileDBData passes appId and builds its route by appending the operation name
	 * to aslpHost, so addLabel's route ends in /addLabel.
	 */
	private static final String appId = "com.evvalio.apps.taskmgt.android";
	private static final String aslpHost = "aslp://com.evvalio.apps.taskmgt/";

	/**
	 * Address-book target, used only by searchDepartmentsAndContacts; its route is
	 * entaddressAslpHost followed by searchDepartmentsAndContacts.
	 */
	private static final String entaddressAppId = "com.evvalio.apps.entaddress";
	private static final String entaddressAslpHost = "aslp://com.evvalio.apps.entaddress/";
	
	/**
	 * File-store target, used only by createMyDriverFileDBData.
	 */
	private static final String myDriverAppId = "com.evvalio.apps.mydriver";
	private static final String myDriverAslpHost = "aslp://com.evvalio.apps.mydriver/";
	/**
	 * 添加标签
	 * @param sourceId
	 * @param labelName
	 * @param type
	 * @param call
	 */
	public static void addLabel(String sourceId,String labelName,String type,AslpCallBack call){
		// All three label values are sent exactly as given; none is URI-encoded here.
		JSONObject jo=new JSONObject();
		jo.put("sourceId", sourceId);
		jo.put("labelName", labelName);
		jo.put("type", type);
		// Domain and token are read from PlatformInfo at the moment of each call, so a changed
		// login or domain applies to the next request without rebuilding anything. The method
		// returns nothing itself; the outcome arrives only through call.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addLabel", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 添加项目
	 * @param projectName
	 * @param projectDesc
	 * @param call
	 */
	public static void addProject(String projectName,String projectDesc,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectName", projectName);
		// A null description leaves the key out of the body, but an empty string is still sent.
		// projectName is sent raw here, while updateProject URI-encodes it.
		if(projectDesc!=null){
			jo.put("projectDesc", projectDesc);
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProject", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 添加项目分组
	 * @param projectId
	 * @param entryName
	 * @param call
	 */
	public static void addProjectEntry(String projectId,String entryName,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		jo.put("entryName", entryName);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProjectEntry", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 添加项目leader
	 * @param projectId
	 * @param userIdList
	 * @param call
	 */
	public static void addProjectLeaderMember(String projectId,List<String> userIdList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		
		// Joins the ids with a comma after every element except the last, so ["u1","u2","u3"]
		// becomes "u1,u2,u3". A null element is appended as the text "null".
		StringBuffer userId = new StringBuffer();
		if(userIdList != null && userIdList.size() > 0){
			for(int i=0;i<userIdList.size();i++){
				if(i==(userIdList.size()-1)){
					userId.append(userIdList.get(i));
				}else{
					userId.append(userIdList.get(i)+",");
				}
			}
		}
		// A null list, an empty list, or a list holding only one empty string all leave the buffer
		// empty. In those cases no request is made and call is never invoked by this method.
		if(!TextUtils.isEmpty(userId.toString())){
			// The joined ids are URI-encoded, so commas become %2C: "u1,u2,u3" is sent as
			// "u1%2Cu2%2Cu3".
			jo.put("userIds", Uri.encode(userId.toString()));
			AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProjectLeaderMember", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		}
	}
	
	/**
	 * 添加项目助理
	 * @param projectId
	 * @param userIdList
	 * @param call
	 */
	public static void addProjectManagers(String projectId,List<String> userIdList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		
		// Same join as addProjectLeaderMember: ["a","b"] becomes "a,b".
		StringBuffer userId = new StringBuffer();
		if(userIdList != null && userIdList.size() > 0){
			for(int i=0;i<userIdList.size();i++){
				if(i==(userIdList.size()-1)){
					userId.append(userIdList.get(i));
				}else{
					userId.append(userIdList.get(i)+",");
				}
			}
		}
		// Empty input again sends nothing and never reaches call. Otherwise the encoded list goes
		// to the addProjectManagers route.
		if(!TextUtils.isEmpty(userId.toString())){
			jo.put("userIds", Uri.encode(userId.toString()));
			AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProjectManagers", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		}
		
	}
	
	/**
	 * 添加项目普通成员
	 * @param projectId
	 * @param userIdList
	 * @param call
	 */
	public static void addProjectNormalMembers(String projectId,List<String> userIdList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		// Same comma join as the other member helpers, followed by the same rule of skipping the
		// request when the result is empty.
		StringBuffer userId = new StringBuffer();
		if(userIdList != null && userIdList.size() > 0){
			for(int i=0;i<userIdList.size();i++){
				if(i==(userIdList.size()-1)){
					userId.append(userIdList.get(i));
				}else{
					userId.append(userIdList.get(i)+",");
				}
			}
		}
		if(!TextUtils.isEmpty(userId.toString())){
			// Encoded exactly like the leader and manager lists before it is sent to
			// addProjectNormalMembers.
			jo.put("userIds", Uri.encode(userId.toString()));
			AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProjectNormalMembers", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		}
	}
	
	/**
	 * 创建工作任务
	 * @param projectId
	 * @param entryId
	 * @param taskContent
	 * @param taskStartDate
	 * @param deadline
	 * @param priority
	 * @param stringList
	 * @param call
	 */
	public static void addProjectTask(String projectId,String entryId,String taskContent,String taskStartDate,
			String deadline,String priority,List<String> stringList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		jo.put("entryId", entryId);
		// The task text is URI-encoded, so "a b" is sent as "a%20b".
		jo.put("taskContent", Uri.encode(taskContent));
		// deadline and priority are checked only for null, so an empty string is still sent.
		// taskStartDate uses TextUtils.isEmpty, so both null and "" leave that key out.
		if(deadline!=null){
			jo.put("deadline", deadline);
		}
		if(!TextUtils.isEmpty(taskStartDate)){
			jo.put("taskStartDate", taskStartDate);
		}
		if(priority!=null){
			jo.put("priority", priority);
		}
		// The principal key is added only when the list has entries. Unlike updateTaskPrincipal,
		// an empty list sends no principal key at all.
		if(stringList!=null && stringList.size()>0){
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<stringList.size();i++){
				if(i==stringList.size()-1){
					sb.append(stringList.get(i));
				}else{
					sb.append(stringList.get(i)+",");
				}
			}
			// Principals are joined with commas and then encoded, so ["p1","p2"] is sent as
			// "p1%2Cp2".
			jo.put("principal", Uri.encode(sb.toString()));
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addProjectTask", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	/**
	 * 添加任务评论
	 * @param taskId
	 * @param comment
	 * @param actAttachmentName
	 * @param attachmentName
	 * @param attachmentSize
	 * @param call
	 */
	public static void addTaskComment(String taskId,String comment,String actAttachmentName,String attachmentName,long attachmentSize,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		jo.put("comment", comment);
		
		if(!TextUtils.isEmpty("actAttachmentName")){
			jo.put("actAttachmentName", actAttachmentName);
		}
		if(!TextUtils.isEmpty("attachmentName")){
			jo.put("attachmentName", attachmentName);
		}
		// attachmentSize is always sent as a number, including 0 when there is no attachment.
		jo.put("attachmentSize", attachmentSize);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addTaskComment", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 任务添加子任务
	 * @param taskId 父任务ID
	 * @param content 子任务内容
	 * @param endline 子任务结束时间
	 * @param referFileName 子任务操作链接
	 * @param referFileNameAct 子任务操作人
	 * @param call
	 */
	public static void addTaskDetail(String taskId,String content,String endline,String referFileName,String referFileNameAct,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// Child-task content is URI-encoded. The three optional fields that follow always appear
		// in the body, holding "" when the input is null or empty.
		jo.put("content", Uri.encode(content));
		// A missing end time is sent as an empty string rather than being omitted, so the server
		// always receives taskChildEndline.
		if(!TextUtils.isEmpty(endline)){
			jo.put("taskChildEndline", endline);
		}else{
			jo.put("taskChildEndline", "");
		}
		
		if(!TextUtils.isEmpty(referFileName)){
			// referFileName travels under the key taskChildOpUrl and is URI-encoded only when
			// non-empty.
			jo.put("taskChildOpUrl", Uri.encode(referFileName));
		}else{
			jo.put("taskChildOpUrl", "");
		}
		if(!TextUtils.isEmpty(referFileNameAct)){
			// referFileNameAct travels under the key taskChildOprator and follows the same
			// encode-or-empty rule as the link.
			jo.put("taskChildOprator", Uri.encode(referFileNameAct));
		}else{
			jo.put("taskChildOprator", "");
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addTaskDetail", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 添加任务关联文件
	 * @param taskId
	 * @param fileName
	 * @param fileNameAct
	 * @param fileSize
	 * @param call
	 */
	public static void addTaskFile(String taskId,String fileName,String fileNameAct,long fileSize,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// Only the display name is URI-encoded. fileNameAct goes raw, and fileSize is sent as a
		// JSON number.
		jo.put("fileName", Uri.encode(fileName));
		jo.put("fileNameAct", fileNameAct);
		jo.put("fileSize", fileSize);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"addTaskFile", jo.toString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 复制任务
	 * @param taskId
	 * @param call
	 */
	public static void copyProjectTask(String taskId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// The body carries only the id of the task to copy.
		jo.put("taskId", taskId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"copyProjectTask", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 创建MyDriver数据库数据
	 * @param dirId
	 * @param fileName
	 * @param oldName
	 * @param fileSize
	 * @param timeStr
	 * @param call
	 */
	public static void createMyDriverFileDBData(String dirId,String fileName,String oldName,long fileSize,String timeStr,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("dirId", dirId);
		// Only fileName is URI-encoded here; oldName and timeStr go as given, and fileSize is sent
		// as a number.
		jo.put("fileName", Uri.encode(fileName));
		jo.put("oldName", oldName);
		jo.put("fileSize", fileSize);
		jo.put("timeStr", timeStr);
		// Sent to the file-store target rather than the task app, using the current domain and
		// token like the other calls.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), myDriverAppId, myDriverAslpHost+"createMyDriverFileDBData", jo.toString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 根据标签名删除标签
	 * @param sourceId
	 * @param labelName
	 * @param call
	 */
	public static void deleteLabelByName(String sourceId,String labelName,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// Labels are identified by sourceId plus labelName, both sent raw.
		jo.put("sourceId", sourceId);
		jo.put("labelName", labelName);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteLabelByName", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 删除项目
	 * @param projectId
	 * @param call
	 */
	public static void deleteProject(String projectId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteProject", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除项目分组
	 * @param entryIdList
	 * @param call
	 */
	public static void deleteProjectEntry(List<String> entryIdList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// Same comma join as the member helpers, so ["e1","e2"] becomes "e1,e2". Here the ids are
		// not URI-encoded.
		StringBuffer entryId = new StringBuffer();
		if(entryIdList != null && entryIdList.size() > 0){
			for(int i=0;i<entryIdList.size();i++){
				if(i==(entryIdList.size()-1)){
					entryId.append(entryIdList.get(i));
				}else{
					entryId.append(entryIdList.get(i)+",");
				}
			}
		}
		// There is no empty check, so a null or empty list still sends a request, with entryIds
		// set to "".
		jo.put("entryIds", entryId.toString());
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteProjectEntry", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除项目成员
	 * @param projectId
	 * @param userId
	 * @param call
	 */
	public static void deleteProjectMember(String projectId,String userId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// A single member is removed per call, identified by project and user id.
		jo.put("projectId", projectId);
		jo.put("userId", userId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteProjectMember", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除工作任务
	 * @param taskId
	 * @param call
	 */
	public static void deleteProjectTask(String taskId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteProjectTask", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除评论
	 * @param commentId
	 * @param call
	 */
	public static void deleteTaskComment(String commentId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("commentId", commentId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteTaskComment", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除任务子任务
	 * @param detailId
	 * @param call
	 */
	public static void deleteTaskDetail(String detailId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("detailId", detailId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteTaskDetail", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 删除任务文件
	 * @param fileId
	 * @param call
	 */
	public static void deleteTaskFile(String fileId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("fileId", fileId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"deleteTaskFile", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取当前用户的进行中的项目列表
	 * @param call
	 */
	public static void getActiveProject(AslpCallBack call){
		// List queries send an empty string as the body instead of a JSON object; the server picks
		// the user from the token.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getActiveProjectList", "", PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取当前用户已关闭的项目列表
	 * @param call
	 */
	public static void getClosedProject(AslpCallBack call){
		// Same empty-body pattern as getActiveProject, but on the getClosedProjectList route.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getClosedProjectList", "", PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取当前用户参与的项目下已完成的任务
	 * @param call
	 */
	public static void getHaveDoneTask(AslpCallBack call){
		// Empty body; the route name adds the List suffix to the method's name.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getHaveDoneTaskList", "", PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 根据项目获取所有文件
	 * @param projectId
	 * @param call
	 */
	public static void getProjectFiles(String projectId,AslpCallBack call){
		JSONObject jo = new JSONObject();
		// The project id is the only filter sent for the file listing.
		jo.put("projectId", projectId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getProjectFiles", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取项目信息
	 * @param projectId
	 * @param call
	 */
	public static void getProjectInfo(String projectId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getProjectInfo", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 获取项目成员列表
	 * @param projectId
	 * @param call
	 */
	public static void getProjectMembers(String projectId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getProjectMembers", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取项目下的工作任务
	 * @param projectId
	 * @param call
	 */
	public static void getProjectTasks(String projectId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getProjectTasks", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取任务信息
	 * @param taskId
	 * @param call
	 */
	public static void getTaskInfo(String taskId,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getTaskInfo", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 按用户角色获取任务列表
	 * @param call
	 */
	public static void getTaskListByUserRole(AslpCallBack call){
		// Empty body; the role-based selection relies only on the token passed with the request.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getTaskListByUserRole", "", PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 获取当前用户参与的项目下待办理的任务
	 * @param call
	 */
	public static void getTodoTask(AslpCallBack call){
		// Empty body on the getTodoTaskList route.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"getTodoTaskList", "", PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 搜索部门和人员
	 * @param searchValue
	 * @param call
	 */
	public static void searchDepartmentsAndContacts(String searchValue,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// searchValue is sent raw, while searchProjectAndTask URI-encodes its keyword.
		jo.put("searchValue", searchValue);
		// This is the only call routed to the address-book target.
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), entaddressAppId, entaddressAslpHost+"searchDepartmentsAndContacts", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 搜索项目和工作任务
	 * @param keyword
	 * @param call
	 */
	public static void searchProjectAndTask(String keyword,AslpCallBack call){
		JSONObject jo=new JSONObject();
		// The keyword is URI-encoded, so a search for "a b" arrives as "a%20b".
		jo.put("keyword", Uri.encode(keyword));
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"searchProjectAndTask", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 更新项目
	 * @param projectId
	 * @param projectName
	 * @param projectDesc
	 * @param call
	 */
	public static void updateProject(String projectId,String projectName,String projectDesc,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		// projectName is URI-encoded here, while addProject sends it raw. As in addProject, a null
		// projectDesc is left out of the body.
		jo.put("projectName", Uri.encode(projectName));
		if(projectDesc!=null){
			jo.put("projectDesc", projectDesc);
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProject", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 更新项目分组名称
	 * @param entryId
	 * @param entryName
	 * @param call
	 */
	public static void updateProjectEntryName(String entryId,String entryName,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("entryId", entryId);
		// The new group name is sent without URI encoding.
		jo.put("entryName", entryName);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectEntryName", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新项目分组任务索引
	 * @param taskId
	 * @param projectId
	 * @param orderIndex
	 * @param call
	 */
	public static void updateProjectEntryTaskIndex(String taskId,String projectId,int orderIndex,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		jo.put("entryId", projectId);
		// A negative index such as -1 leaves orderIndex out of the body, while 0 and above are
		// sent as numbers.
		if(orderIndex>=0){
			jo.put("orderIndex", orderIndex);
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectEntryTaskIndex", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新项目isCommon属性
	 * @param projectId
	 * @param isCommon
	 * @param call
	 */
	public static void updateProjectIsCommon(String projectId,String isCommon,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		// isCommon is passed through as a string, with no conversion or check.
		jo.put("isCommon", isCommon);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectIsCommon", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 更新项目成员类型
	 * @param projectId
	 * @param userId
	 * @param memberType
	 * @param call
	 */
	public static void updateProjectMemberType(String projectId,String userId,String memberType,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		jo.put("userId", userId);
		// memberType is sent as the given string, with no validation on this side.
		jo.put("memberType", memberType);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectMemberType", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新项目状态
	 * @param projectId
	 * @param status
	 * @param call
	 */
	public static void updateProjectStatus(String projectId,String status,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("projectId", projectId);
		// The project status string is sent under the key status.
		jo.put("status", status);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectStatus", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新项目任务
	 * @param projectId
	 * @param taskContent
	 * @param taskDesc
	 * @param call
	 */
	public static void updateProjectTask(String projectId,String taskContent,String taskDesc,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", projectId);
		// Task text is URI-encoded. A null taskDesc is omitted, while an empty taskDesc is still
		// sent.
		jo.put("taskContent", Uri.encode(taskContent));
		if(taskDesc!=null){
			jo.put("taskDesc", taskDesc);
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateProjectTask", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 更新任务到期时间
	 * @param taskId
	 * @param deadline
	 * @param call
	 */
	public static void updateTaskDeadline(String taskId,String deadline,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// The deadline is sent as given, with none of the null check that addProjectTask applies.
		jo.put("deadline", deadline);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskDeadline", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新任务子任务
	 * @param taskId
	 * @param content
	 * @param status
	 * @param endline
	 * @param referFileName
	 * @param referFileNameAct
	 * @param call
	 */
	public static void updateTaskDetail(String taskId,String content,String status,String endline,String referFileName,String referFileNameAct,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("detailId", taskId);
		// Content is encoded and status is sent raw. The optional fields follow the same
		// encode-or-empty rule as addTaskDetail.
		jo.put("content", Uri.encode(content));
		jo.put("status", status);
		// An empty end time becomes "", so the key is always present.
		if(!TextUtils.isEmpty(endline)){
			jo.put("taskChildEndline", endline);
		}else{
			jo.put("taskChildEndline", "");
		}
		
		if(!TextUtils.isEmpty(referFileName)){
			// A non-empty link is URI-encoded, otherwise "" is sent.
			jo.put("taskChildOpUrl", Uri.encode(referFileName));
		}else{
			jo.put("taskChildOpUrl", "");
		}
		if(!TextUtils.isEmpty(referFileNameAct)){
			// A non-empty operator is URI-encoded, otherwise "" is sent.
			jo.put("taskChildOprator", Uri.encode(referFileNameAct));
		}else{
			jo.put("taskChildOprator", "");
		}
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskDetail", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新工作任务内部人员
	 * @param taskId
	 * @param insider
	 * @param call
	 */
	public static void updateTaskInsider(String taskId,List<String> insider,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// Joins the insiders with commas, so ["i1","i2"] becomes "i1,i2".
		StringBuffer sb=new StringBuffer("");
		if(insider!=null && insider.size()>0){
			for(int i=0;i<insider.size();i++){
				if(i==insider.size()-1){
					sb.append(insider.get(i));
				}else{
					sb.append(insider.get(i)+",");
				}
			}
		}
		// The request is sent even for a null or empty list. Uri.encode of "" is "", so the body
		// then carries an empty insider value.
		jo.put("insider", Uri.encode(sb.toString()));
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskInsider", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新工作任务负责人
	 * @param taskId
	 * @param principalList
	 * @param call
	 */
	public static void updateTaskPrincipal(String taskId,List<String> principalList,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// Same comma join as updateTaskInsider.
		StringBuffer sb=new StringBuffer("");
		if(principalList!=null && principalList.size()>0){
			for(int i=0;i<principalList.size();i++){
				if(i==principalList.size()-1){
					sb.append(principalList.get(i));	
				}else{
					sb.append(principalList.get(i)+",");
				}
			}
		}
		// Unlike addProjectTask, the principal key is always present, holding "" when the list is
		// null or empty; ["p1","p2"] is sent as "p1%2Cp2".
		jo.put("principal", Uri.encode(sb.toString()));
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskPrincipal", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新工作任务优先级
	 * @param taskId
	 * @param priority
	 * @param call
	 */
	public static void updateTaskPriority(String taskId,String priority,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// The priority string is sent as given.
		jo.put("priority", priority);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskPriority", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
	
	/**
	 * 更新工作任务开始时间
	 * @param taskId
	 * @param startTime
	 * @param call
	 */
	public static void updateTaskStartTime(String taskId,String startTime,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// The value goes under the key startTime and is sent to the updateTaskStartDate route,
		// with no null or empty check.
		jo.put("startTime", startTime);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskStartDate", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
		
	}
	
	/**
	 * 更新任务状态
	 * @param taskId
	 * @param status
	 * @param call
	 */
	public static void updateTaskStatus(String taskId,String status,AslpCallBack call){
		JSONObject jo=new JSONObject();
		jo.put("taskId", taskId);
		// The status argument is sent under the key taskStatus, whereas updateProjectStatus uses
		// the key status.
		jo.put("taskStatus", status);
		AslpUtil.requestAslp(MyApplication.getInstance(), PlatformInfo.getInstance().getDomain(), appId, aslpHost+"updateTaskStatus", jo.toJSONString(), PlatformInfo.getInstance().getToken(), call);
	}
}
