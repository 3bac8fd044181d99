// Stand-in server methods of the process center and task management apps (helper apps-pt): the workbench
// process lists, forms and approval steps, and the task-management projects and tasks, kept in the seed lists
// "todos", "histories", "notices", "processes", "processButtons", "opinions" and "projects", "tasks".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Process center (aslp://com.evvalio.apps.workbench/...):
 *   TodoTask, HistoryTaskASLP, UnreadNoticeTaskASLP, NoticeTaskASLP  {start, limit, owner, title, begin, end}
 *       -> data {taskList: [task], isEnd}; a task is {title, url, processInstId, taskInstId, begintime, endTime, owner,
 *       ownerDepartment, subTitle, iconUrl, isRead, openState, activityDefId, processDefId, EAITask, isBatchComplete};
 *       seed lists todos / histories (field "uid") and notices (field "uid", "read")
 *   MobileExtensionASLP -> data {topButtons, bottomButtons: [{buttonName, url, action, buttonIcon}], debug}
 *   MobileProcessListASLP -> data {processList: [{appId, appName, processGroupId, processGroupName, processDefId,
 *       version, processVersionName}]}; StartMobileProcessASLP {processDefId} -> data {startMobileProcessList: task}
 *   FormHistoryOpinionASLP {processInstId} -> data [opinion]; FormButtonsASLP -> data [[{id, label, event, style}]]
 *   UserTaskCommentSaveASLP -> data {isSave}; FormCCTaskASLP {participant} -> a notice for each reader;
 *   ProcessOperateASLP {function: @getNextActivityDefId | @getNextParticipants | @completeTaskInstance}.
 * Task management (aslp://com.evvalio.apps.taskmgt/...): the task (seed "tasks") has the TaskModel fields,
 *   principalData/insiderData [{user, userName, departmentName, photoUrl}], details, files, comments, labels; a
 *   project (seed "projects") has the Project fields with entries [{id, entryName}] and member lists;
 *   searchProjectAndTask {keyword} -> data {projects, tasks, files} of the user's projects and tasks.
 */
final class AppsPtMethods {

    private static final String WB = "com.evvalio.apps.workbench";
    private static final String TM = "com.evvalio.apps.taskmgt";

    private AppsPtMethods() {
    }

    static void register() {
        // ---- process center ----
        PlatformServer.aslp(WB, "TodoTask", (store, call) -> taskPage(store.list("todos"), call, null));
        PlatformServer.aslp(WB, "HistoryTaskASLP", (store, call) -> taskPage(store.list("histories"), call, null));
        PlatformServer.aslp(WB, "UnreadNoticeTaskASLP", (store, call) -> taskPage(store.list("notices"), call, false));
        PlatformServer.aslp(WB, "NoticeTaskASLP", (store, call) -> taskPage(store.list("notices"), call, true));
        PlatformServer.aslp(WB, "MobileExtensionASLP", (store, call) -> located(store.seed.getJSONObject("processButtons")));
        PlatformServer.aslp(WB, "MobileProcessListASLP", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("processList", store.list("processes"));
            return data;
        });
        PlatformServer.aslp(WB, "StartMobileProcessASLP", (store, call) -> {
            JSONObject process = find(store.list("processes"), "processDefId", call.params.getString("processDefId"));
            if (process == null) {
                throw new PlatformServer.Failure(404, "no process");
            }
            String id = "pi-" + UUID.randomUUID();
            JSONObject task = new JSONObject();
            task.put("title", process.getString("appName"));
            task.put("processInstId", id);
            task.put("url", PlatformServer.domain() + "/r/w?sid=" + call.sid + "&cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=" + id);
            task.put("beginTime", "2026-12-14 09:00");
            task.put("owner", call.uid);
            task.put("ownerDepartment", "");
            task.put("EAITask", false);
            JSONObject data = new JSONObject();
            data.put("startMobileProcessList", task);
            return data;
        });
        PlatformServer.aslp(WB, "FormHistoryOpinionASLP", (store, call) -> {
            JSONArray list = new JSONArray();
            for (Object o : store.list("opinions")) {
                if (((JSONObject) o).getString("processInstId").equals(call.params.getString("processInstId"))) {
                    list.add(o);
                }
            }
            return list;
        });
        PlatformServer.aslp(WB, "FormButtonsASLP", (store, call) -> {
            JSONArray rows = new JSONArray();
            rows.add(store.seed.getJSONArray("formButtons"));
            return rows;
        });
        PlatformServer.aslp(WB, "UserTaskCommentSaveASLP", (store, call) -> {
            JSONObject todo = find(store.list("todos"), "taskInstId", call.params.getString("taskInstId"));
            if (todo != null) {
                todo.put("comment", call.params.getString("msg"));
            }
            JSONObject data = new JSONObject();
            data.put("isSave", todo != null);
            return data;
        });
        PlatformServer.aslp(WB, "ProcessOperateASLP", (store, call) -> processOperate(store, call));
        PlatformServer.aslp(WB, "FormCCTaskASLP", (store, call) -> {
            JSONObject todo = find(store.list("todos"), "taskInstId", call.params.getString("taskInstId"));
            for (String reader : String.valueOf(call.params.getString("participant")).trim().split("\\s+")) {
                if (todo != null && store.user(reader) != null) {
                    JSONObject notice = todo.clone();
                    notice.put("uid", reader);
                    notice.put("read", false);
                    notice.put("taskInstId", "cc-" + UUID.randomUUID());
                    store.list("notices").add(notice);
                }
            }
            return new JSONObject();
        });

        // ---- task management ----
        PlatformServer.aslp(TM, "getTodoTaskList", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("todolist", tasksOf(store, call.uid, "principalData", "1"));
            data.put("taskTimeShowType", false);
            return data;
        });
        PlatformServer.aslp(TM, "getHaveDoneTaskList", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("havedonelist", tasksOf(store, call.uid, "principalData", "2"));
            return data;
        });
        PlatformServer.aslp(TM, "getTaskListByUserRole", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("tasklist", tasksOf(store, call.uid, "insiderData", null));
            return data;
        });
        PlatformServer.aslp(TM, "getTaskInfo", (store, call) -> taskData(task(store, call)));
        PlatformServer.aslp(TM, "updateTaskStatus", (store, call) -> {
            JSONObject task = task(store, call);
            String status = call.params.getString("taskStatus");
            task.put("taskStatus", status);
            task.put("taskSchedulePercent", "2".equals(status) ? "100%" : "0%");
            return taskData(task);
        });
        PlatformServer.aslp(TM, "updateTaskPriority", (store, call) -> {
            JSONObject task = task(store, call);
            task.put("priority", call.params.getString("priority"));
            return taskData(task);
        });
        PlatformServer.aslp(TM, "updateTaskDeadline", (store, call) -> {
            JSONObject task = task(store, call);
            task.put("deadline", call.params.getString("deadline"));
            task.put("deadlineDateTime", call.params.getString("deadline"));
            return taskData(task);
        });
        PlatformServer.aslp(TM, "updateTaskStartDate", (store, call) -> {
            JSONObject task = task(store, call);
            task.put("taskStartDateTime", call.params.getString("startTime"));
            return taskData(task);
        });
        PlatformServer.aslp(TM, "updateProjectTask", (store, call) -> {
            JSONObject task = task(store, call);
            task.put("taskContent", call.params.getString("taskContent"));
            task.put("taskDesc", call.params.getString("taskDesc"));
            return taskData(task);
        });
        PlatformServer.aslp(TM, "updateTaskPrincipal", (store, call) -> people(store, call, "principal", "principalData"));
        PlatformServer.aslp(TM, "updateTaskInsider", (store, call) -> people(store, call, "insider", "insiderData"));
        PlatformServer.aslp(TM, "addTaskDetail", (store, call) -> {
            JSONObject task = task(store, call);
            JSONObject detail = new JSONObject();
            detail.put("id", "d-" + UUID.randomUUID());
            detail.put("taskId", task.getString("id"));
            detail.put("taskContent", decode(call.params.getString("content")));
            detail.put("taskStatus", "1");
            detail.put("createUser", call.uid);
            list(task, "details").add(detail);
            JSONObject data = new JSONObject();
            data.put("details", task.getJSONArray("details"));
            return data;
        });
        PlatformServer.aslp(TM, "updateTaskDetail", (store, call) -> {
            for (Object o : store.list("tasks")) {
                JSONObject task = (JSONObject) o;
                JSONObject detail = find(list(task, "details"), "id", call.params.getString("detailId"));
                if (detail != null) {
                    detail.put("taskContent", decode(call.params.getString("content")));
                    detail.put("taskStatus", call.params.getString("status"));
                    JSONObject data = new JSONObject();
                    data.put("schedule", schedule(task));
                    task.put("taskSchedulePercent", schedule(task) + "%");
                    return data;
                }
            }
            throw new PlatformServer.Failure(404, "no detail");
        });
        PlatformServer.aslp(TM, "deleteTaskDetail", (store, call) -> removeFromTasks(store, "details", call.params.getString("detailId")));
        PlatformServer.aslp(TM, "deleteTaskFile", (store, call) -> removeFromTasks(store, "files", call.params.getString("fileId")));
        PlatformServer.aslp(TM, "deleteTaskComment", (store, call) -> removeFromTasks(store, "comments", call.params.getString("commentId")));
        PlatformServer.aslp(TM, "addLabel", (store, call) -> {
            JSONObject task = find(store.list("tasks"), "id", call.params.getString("sourceId"));
            if (task == null) {
                throw new PlatformServer.Failure(404, "no task");
            }
            JSONObject label = new JSONObject();
            label.put("id", "l-" + UUID.randomUUID());
            label.put("sourceId", task.getString("id"));
            label.put("labelName", call.params.getString("labelName"));
            label.put("createUser", call.uid);
            list(task, "labels").add(label);
            JSONObject data = new JSONObject();
            data.put("labels", task.getJSONArray("labels"));
            return data;
        });
        PlatformServer.aslp(TM, "deleteLabelByName", (store, call) -> {
            JSONObject task = find(store.list("tasks"), "id", call.params.getString("sourceId"));
            if (task != null) {
                list(task, "labels").removeIf(l -> call.params.getString("labelName").equals(((JSONObject) l).getString("labelName")));
            }
            return new JSONObject();
        });
        PlatformServer.aslp(TM, "addTaskComment", (store, call) -> {
            JSONObject task = task(store, call);
            JSONObject user = store.user(call.uid);
            JSONObject comment = new JSONObject();
            String id = "c-" + UUID.randomUUID();
            comment.put("id", id);
            comment.put("taskId", task.getString("id"));
            comment.put("commentContent", call.params.getString("comment"));
            comment.put("attachmentName", call.params.getString("attachmentName"));
            comment.put("actAttachmentName", call.params.getString("actAttachmentName"));
            comment.put("fileSize", call.params.getLongValue("attachmentSize"));
            if (call.params.getString("actAttachmentName") != null && !call.params.getString("actAttachmentName").isEmpty()) {
                comment.put("mobileUrl", "./df?id=" + call.params.getString("actAttachmentName"));
            }
            comment.put("createUser", call.uid);
            comment.put("createUserName", user.getString("userName"));
            list(task, "comments").add(comment);
            JSONObject data = new JSONObject();
            data.put("comments", task.getJSONArray("comments"));
            data.put("commentId", id);
            return data;
        });
        PlatformServer.aslp(TM, "addTaskFile", (store, call) -> {
            JSONObject task = task(store, call);
            JSONObject file = new JSONObject();
            String id = "f-" + UUID.randomUUID();
            file.put("id", id);
            file.put("sourceId", task.getString("id"));
            file.put("fileName", decode(call.params.getString("fileName")));
            file.put("fileOldName", call.params.getString("fileNameAct"));
            file.put("fileSize", call.params.getLongValue("fileSize"));
            file.put("mobileUrl", "./df?id=" + call.params.getString("fileNameAct"));
            file.put("createUser", call.uid);
            list(task, "files").add(file);
            JSONObject data = new JSONObject();
            data.put("files", task.getJSONArray("files"));
            data.put("fileId", id);
            return data;
        });
        PlatformServer.aslp(TM, "getActiveProjectList", (store, call) -> {
            JSONArray common = new JSONArray();
            JSONArray other = new JSONArray();
            for (Object o : store.list("projects")) {
                JSONObject p = (JSONObject) o;
                if (!"2".equals(p.getString("projectStatus")) && member(p, call.uid)) {
                    ("1".equals(p.getString("isCommon")) ? common : other).add(asSeenBy(p, call.uid));
                }
            }
            JSONObject data = new JSONObject();
            data.put("commonProjects", common);
            data.put("otherProjects", other);
            return data;
        });
        PlatformServer.aslp(TM, "getClosedProjectList", (store, call) -> {
            JSONArray closed = new JSONArray();
            for (Object o : store.list("projects")) {
                JSONObject p = (JSONObject) o;
                if ("2".equals(p.getString("projectStatus")) && member(p, call.uid)) {
                    closed.add(asSeenBy(p, call.uid));
                }
            }
            JSONObject data = new JSONObject();
            data.put("closedProjects", closed);
            return data;
        });
        PlatformServer.aslp(TM, "searchProjectAndTask", (store, call) -> {
            String key = String.valueOf(decode(call.params.getString("keyword"))).toLowerCase();
            JSONArray projects = new JSONArray();
            for (Object o : store.list("projects")) {
                JSONObject p = (JSONObject) o;
                if (member(p, call.uid) && p.getString("projectName").toLowerCase().contains(key)) {
                    projects.add(asSeenBy(p, call.uid));
                }
            }
            JSONArray tasks = new JSONArray();
            JSONArray files = new JSONArray();
            for (Object o : store.list("tasks")) {
                JSONObject t = (JSONObject) o;
                if (find(list(t, "principalData"), "user", call.uid) == null && find(list(t, "insiderData"), "user", call.uid) == null) {
                    continue;
                }
                if (t.getString("taskContent").toLowerCase().contains(key)) {
                    tasks.add(t);
                }
                for (Object f : list(t, "files")) {
                    if (String.valueOf(((JSONObject) f).getString("fileName")).toLowerCase().contains(key)) {
                        files.add(f);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("projects", projects);
            data.put("tasks", tasks);
            data.put("files", files);
            return data;
        });
        PlatformServer.aslp(TM, "getProjectTasks", (store, call) -> {
            JSONObject project = project(store, call.params.getString("projectId"));
            JSONArray entries = new JSONArray();
            for (Object e : list(project, "entries")) {
                JSONObject entry = ((JSONObject) e).clone();
                JSONArray tasks = new JSONArray();
                for (Object t : store.list("tasks")) {
                    if (entry.getString("id").equals(((JSONObject) t).getString("entryId"))) {
                        tasks.add(t);
                    }
                }
                entry.put("tasks", tasks);
                entries.add(entry);
            }
            JSONObject data = new JSONObject();
            data.put("entries", entries);
            return data;
        });
        PlatformServer.aslp(TM, "addProjectTask", (store, call) -> {
            JSONObject project = project(store, call.params.getString("projectId"));
            JSONObject task = new JSONObject();
            task.put("id", "t-" + UUID.randomUUID());
            task.put("project", project.getString("id"));
            task.put("projectName", project.getString("projectName"));
            task.put("entryId", call.params.getString("entryId"));
            task.put("taskContent", decode(call.params.getString("taskContent")));
            task.put("priority", call.params.containsKey("priority") ? call.params.getString("priority") : "4");
            task.put("deadline", call.params.getString("deadline"));
            task.put("taskStatus", "1");
            task.put("taskSchedulePercent", "0%");
            task.put("createUser", call.uid);
            task.put("createrlName", store.user(call.uid).getString("userName"));
            JSONArray principals = new JSONArray();
            String ids = decode(call.params.getString("principal"));
            for (String uid : (ids == null || ids.isEmpty() ? call.uid : ids).split(",")) {
                principals.add(person(store, uid));
            }
            task.put("principalData", principals);
            task.put("insiderData", new JSONArray());
            store.list("tasks").add(task);
            return taskData(task);
        });
        PlatformServer.aslp(TM, "addProjectEntry", (store, call) -> {
            JSONObject project = project(store, call.params.getString("projectId"));
            JSONObject entry = new JSONObject();
            entry.put("id", "e-" + UUID.randomUUID());
            entry.put("projectId", project.getString("id"));
            entry.put("entryName", call.params.getString("entryName"));
            list(project, "entries").add(entry);
            JSONObject data = new JSONObject();
            data.put("entry", entry);
            return data;
        });
        PlatformServer.aslp(TM, "updateProjectEntryName", (store, call) -> {
            for (Object o : store.list("projects")) {
                JSONObject entry = find(list((JSONObject) o, "entries"), "id", call.params.getString("entryId"));
                if (entry != null) {
                    entry.put("entryName", call.params.getString("entryName"));
                }
            }
            return new JSONObject();
        });
        PlatformServer.aslp(TM, "deleteProjectEntry", (store, call) -> {
            String ids = "," + call.params.getString("entryIds") + ",";
            for (Object o : store.list("projects")) {
                list((JSONObject) o, "entries").removeIf(e -> ids.contains("," + ((JSONObject) e).getString("id") + ","));
            }
            return new JSONObject();
        });
        PlatformServer.aslp(TM, "getProjectMembers", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("project", project(store, call.params.getString("projectId")));
            return data;
        });
        PlatformServer.aslp(TM, "addProjectLeaderMember", (store, call) -> addMembers(store, call, "leaderList", "leader"));
        PlatformServer.aslp(TM, "addProjectManagers", (store, call) -> addMembers(store, call, "managerList", "admin"));
        PlatformServer.aslp(TM, "addProjectNormalMembers", (store, call) -> addMembers(store, call, "normalList", "common"));
        PlatformServer.aslp(TM, "updateProjectMemberType", (store, call) -> {
            JSONObject project = project(store, call.params.getString("projectId"));
            JSONObject member = removeMember(project, call.params.getString("userId"));
            if (member != null) {
                String type = call.params.getString("memberType");
                member.put("memberType", type);
                list(project, "admin".equals(type) ? "managerList" : "normalList").add(member);
            }
            return new JSONObject();
        });
        PlatformServer.aslp(TM, "deleteProjectMember", (store, call) -> {
            removeMember(project(store, call.params.getString("projectId")), call.params.getString("userId"));
            return new JSONObject();
        });
    }

    // ---- process center helpers ----

    /** A page of the user's process tasks (read: null for all, or the notices read / unread). */
    private static JSONObject taskPage(JSONArray source, PlatformServer.Call call, Boolean read) {
        JSONObject p = call.params;
        String title = p.getString("title");
        String owners = p.getString("owner");
        JSONArray matching = new JSONArray();
        for (Object o : source) {
            JSONObject t = (JSONObject) o;
            if (!call.uid.equals(t.getString("uid"))) {
                continue;
            }
            if (read != null && read != t.getBooleanValue("read")) {
                continue;
            }
            if (title != null && !title.isEmpty() && !t.getString("title").contains(title)) {
                continue;
            }
            if (owners != null && !owners.isEmpty() && !("," + owners + ",").contains("," + t.getString("owner") + ",")) {
                continue;
            }
            String begin = t.getString("begintime");
            if (p.getString("begin") != null && begin.compareTo(p.getString("begin")) < 0) {
                continue;
            }
            if (p.getString("end") != null && begin.substring(0, 10).compareTo(p.getString("end")) > 0) {
                continue;
            }
            matching.add(t);
        }
        int start = p.getIntValue("start");
        int limit = p.containsKey("limit") ? p.getIntValue("limit") : 20;
        JSONArray page = new JSONArray();
        for (int i = start; i < matching.size() && i < start + limit; i++) {
            page.add(matching.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("taskList", page);
        data.put("isEnd", start + page.size() >= matching.size());
        return (JSONObject) located(data);
    }

    /** The seed's addresses ("{domain}/r/...") at the running server's address. */
    private static Object located(Object seedData) {
        return JSON.parse(JSON.toJSONString(seedData).replace("{domain}", PlatformServer.domain()));
    }

    private static Object processOperate(PlatformServer.Store store, PlatformServer.Call call) throws PlatformServer.Failure {
        JSONObject p = call.params;
        JSONObject todo = find(store.list("todos"), "taskInstId", p.getString("taskInstId"));
        if (todo == null) {
            throw new PlatformServer.Failure(404, "no task");
        }
        JSONObject data = new JSONObject();
        switch (String.valueOf(p.getString("function"))) {
            case "@getNextActivityDefId": {
                data.put("nextActivityDefIdList", store.seed.getJSONArray("nextActivities"));
                return data;
            }
            case "@getNextParticipants": {
                JSONArray participants = new JSONArray();
                for (Object o : store.list("users")) {
                    JSONObject u = (JSONObject) o;
                    if (!u.getString("uid").equals(call.uid)) {
                        JSONObject c = new JSONObject();
                        c.put("uid", u.getString("uid"));
                        c.put("UserName", u.getString("userName"));
                        c.put("UserPhotoUrl", u.getString("headIcon"));
                        c.put("UserPhotoLastModify", "0");
                        participants.add(c);
                    }
                }
                data.put("participants", participants);
                return data;
            }
            case "@completeTaskInstance": {
                store.list("todos").remove(todo);
                JSONObject done = todo.clone();
                store.list("histories").add(done);
                for (String uid : String.valueOf(p.getString("participants")).trim().split("\\s+")) {
                    if (store.user(uid) != null) {
                        JSONObject next = todo.clone();
                        next.put("uid", uid);
                        next.put("taskInstId", "ti-" + UUID.randomUUID());
                        next.put("isRead", false);
                        store.list("todos").add(next);
                    }
                }
                return data;
            }
            default:
                throw new PlatformServer.Failure(400, "unknown function " + p.getString("function"));
        }
    }

    // ---- task management helpers ----

    private static JSONArray tasksOf(PlatformServer.Store store, String uid, String role, String status) {
        JSONArray result = new JSONArray();
        for (Object o : store.list("tasks")) {
            JSONObject t = (JSONObject) o;
            if ((status == null || status.equals(t.getString("taskStatus"))) && find(list(t, role), "user", uid) != null) {
                result.add(t);
            }
        }
        return result;
    }

    private static JSONObject task(PlatformServer.Store store, PlatformServer.Call call) throws PlatformServer.Failure {
        JSONObject task = find(store.list("tasks"), "id", call.params.getString("taskId"));
        if (task == null) {
            throw new PlatformServer.Failure(404, "no task");
        }
        return task;
    }

    private static JSONObject taskData(JSONObject task) {
        JSONObject data = new JSONObject();
        data.put("task", task);
        return data;
    }

    private static JSONObject project(PlatformServer.Store store, String id) throws PlatformServer.Failure {
        JSONObject project = find(store.list("projects"), "id", id);
        if (project == null) {
            throw new PlatformServer.Failure(404, "no project");
        }
        return project;
    }

    private static boolean member(JSONObject project, String uid) {
        for (String kind : new String[]{"createList", "leaderList", "managerList", "normalList"}) {
            if (find(list(project, kind), "userId", uid) != null) {
                return true;
            }
        }
        return false;
    }

    /** The project as the user sees it: isManager when the user created, leads or manages it. */
    private static JSONObject asSeenBy(JSONObject project, String uid) {
        JSONObject p = project.clone();
        boolean manager = false;
        for (String kind : new String[]{"createList", "leaderList", "managerList"}) {
            manager |= find(list(project, kind), "userId", uid) != null;
        }
        p.put("isManager", manager);
        return p;
    }

    private static JSONObject addMembers(PlatformServer.Store store, PlatformServer.Call call, String kind, String type)
            throws PlatformServer.Failure {
        JSONObject project = project(store, call.params.getString("projectId"));
        for (String uid : decode(call.params.getString("userIds")).split(",")) {
            JSONObject user = store.user(uid);
            if (user != null && !member(project, uid)) {
                JSONObject m = new JSONObject();
                m.put("userId", uid);
                m.put("userName", user.getString("userName"));
                m.put("deptName", user.getString("department"));
                m.put("projectId", project.getString("id"));
                m.put("memberType", type);
                list(project, kind).add(m);
            }
        }
        return new JSONObject();
    }

    private static JSONObject removeMember(JSONObject project, String uid) {
        for (String kind : new String[]{"leaderList", "managerList", "normalList"}) {
            JSONObject m = find(list(project, kind), "userId", uid);
            if (m != null) {
                list(project, kind).remove(m);
                return m;
            }
        }
        return null;
    }

    /** updateTaskPrincipal / updateTaskInsider: the ids separated by commas, as the client sends them. */
    private static JSONObject people(PlatformServer.Store store, PlatformServer.Call call, String key, String field)
            throws PlatformServer.Failure {
        JSONObject task = task(store, call);
        JSONArray people = new JSONArray();
        String ids = decode(call.params.getString(key));
        if (ids != null && !ids.isEmpty()) {
            for (String uid : ids.split(",")) {
                if (store.user(uid) != null) {
                    people.add(person(store, uid));
                }
            }
        }
        task.put(field, people);
        return taskData(task);
    }

    private static JSONObject person(PlatformServer.Store store, String uid) {
        JSONObject user = store.user(uid);
        JSONObject p = new JSONObject();
        p.put("user", uid);
        p.put("userName", user == null ? uid : user.getString("userName"));
        p.put("departmentName", user == null ? "" : user.getString("department"));
        p.put("photoUrl", user == null ? "" : user.getString("headIcon"));
        return p;
    }

    private static int schedule(JSONObject task) {
        JSONArray details = list(task, "details");
        if (details.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (Object o : details) {
            if ("2".equals(((JSONObject) o).getString("taskStatus"))) {
                done++;
            }
        }
        return done * 100 / details.size();
    }

    private static JSONObject removeFromTasks(PlatformServer.Store store, String field, String id) {
        for (Object o : store.list("tasks")) {
            list((JSONObject) o, field).removeIf(x -> id != null && id.equals(((JSONObject) x).getString("id")));
        }
        return new JSONObject();
    }

    // ---- JSON helpers ----

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : list) {
            if (o instanceof JSONObject && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Values the client Uri-encodes inside the params (task content, id lists). */
    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }
}
