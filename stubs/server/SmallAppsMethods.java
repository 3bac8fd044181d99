// Stand-in server methods of the small apps (helper apps-small): the vote survey (aslp://com.evvalio.apps.vote/...),
// kept in the seed list "votes", and the notepad (aslp://com.evvalio.apps.notepad/...), kept in the seed list "notes".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Vote (seed "votes"): a vote has the VoteBean fields plus questions [{id, question, optionType ("3" = text answer),
 * postNumber, postMaxNumber, voteCount, options: [{id, description, voteCount, voteImage}]}], voters [uid] and
 * replies [{qid, voteUser, voteUserName, reply}].
 *   queryUnVoteMessageArray / queryVoteResultMessageArray {start, limit} -> data {voteList: [vote]} (the votes the
 *       user has not answered / has answered)
 *   queryUnVoteMessage / queryVoteResultMessage {voteId} -> data {vote, voteQList, voteQOList, voteCounts,
 *       voteAnonymityCounts} (results also replyJson {qid: [reply]})
 *   queryReplyList {qid, start, limit} -> data {replyArray: [reply]}
 *   postVote {voteId, rs = "optionId,optionId,qid^text", anonymity} -> counts the options, keeps the text replies
 */
/*
 * Notepad (seed "notes": {id, createUser, noteTitle, noteContent, dataStatus ("1" live, "0" trash), createTime,
 * updateTime (ms)}); the client sends times as "yyyy-MM-dd HH:mm:ss", so updateTime is compared to the second:
 *   queryNotePads {notePadType, lastUpdateTime?} -> data {lastUpdateTime, notepads: [the user's notes changed since]}
 *   queryNotePadDetail {notePadId} -> data {notepad}; queryAllNotePadIds -> data {ids}
 *   saveNotePad {notePadId?, lastUpdateTime?, noteTitle, noteContent, override?} -> data {conflict: true} when the
 *       server copy changed after lastUpdateTime (unless override), else data {notepad, notepads: [it], lastUpdateTime}
 *   uploadNotePads {notepads: [{id?, noteTitle, noteContent, dataStatus}]} -> data {result: [note, in order]}
 *   moveToTrash / recoverNotePad {notePadId} -> data {notepad, lastUpdateTime}
 *   deleteNotePad {notePadId: "id,id"}; clearTrash -> deletes the user's trashed notes
 */
/*
 * Calendar (seed "schedules": the Schedule fields id, title, beginTime, endTime ("yyyy-MM-dd HH:mm:ss"),
 * scheduleAddress, scheduleDesc, scheduleOwner, scheduleOwnerName, color, openType, isRemind, leadTime (minutes, as
 * saveSchedule stores it), remindTime (ms before the start), remindState):
 *   queryScheduleByMonth {userIds, month "yyyy-MM", channelIds?} -> data {scheduleList: [the users' schedules touching
 *       the month; with channelIds, those of other channels are left out]}
 *   saveSchedule {scheduleId?, scheduleTitle, scheduleAddress, scheduleDesc, scheduleOwner (URL-encoded), beginTime,
 *       endTime, fullDay, color, openType, isRemind, leadTime (minutes), shareTo "id<name>,..."} -> data {schedule}
 *   queryScheduleColors -> data {colorList}; queryScheduleByCondition {userId, searchValue} -> data {scheduleList:
 *       [the user's schedules whose title holds the text]}
 *   queryScheduleInfo {scheduleId} -> data {schedule}; deleteSchedule {scheduleId}
 *   queryScheduleChannels -> data {channelList: seed "scheduleChannels" ({id, systemName, type: 100 = a row})};
 *   queryScheduleUsers -> data {me: [member],
 *       departUserList: [the members of the user's department], concernedUserList, leaderList}, a member being
 *       {userId, userName, departmentName, positionName, photoUrl}
 *   updateRemindState {scheduleId, state}; queryRemindSchedulesByUid {uid} -> data {scheduleList: [{id, title,
 *       beginTime, remindTime}] of the user's schedules with isRemind "1" still to come}
 */
final class SmallAppsMethods {

    private static final String VOTE = "com.evvalio.apps.vote";
    private static final String NOTE = "com.evvalio.apps.notepad";
    private static final String CAL = "com.evvalio.apps.calendar";

    private SmallAppsMethods() {
    }

    static void register() {
        registerNotepad();
        registerCalendar();
        PlatformServer.aslp(VOTE, "queryUnVoteMessageArray", (store, call) -> voteList(store, call, false));
        PlatformServer.aslp(VOTE, "queryVoteResultMessageArray", (store, call) -> voteList(store, call, true));
        PlatformServer.aslp(VOTE, "queryUnVoteMessage", (store, call) -> voteDetail(vote(store, call), false));
        PlatformServer.aslp(VOTE, "queryVoteResultMessage", (store, call) -> voteDetail(vote(store, call), true));
        PlatformServer.aslp(VOTE, "queryReplyList", (store, call) -> {
            JSONArray all = new JSONArray();
            for (Object v : store.list("votes")) {
                for (Object r : ((JSONObject) v).getJSONArray("replies")) {
                    if (((JSONObject) r).getString("qid").equals(call.params.getString("qid"))) {
                        all.add(r);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("replyArray", page(all, call));
            return data;
        });
        PlatformServer.aslp(VOTE, "postVote", (store, call) -> {
            JSONObject vote = vote(store, call);
            JSONArray voters = vote.getJSONArray("voters");
            if (voters.contains(call.uid)) {
                throw new PlatformServer.Failure(2, "已投过票");
            }
            JSONObject user = store.user(call.uid);
            String userName = "2".equals(call.params.getString("anonymity")) ? "匿名" : user.getString("userName");
            for (String item : String.valueOf(call.params.getString("rs")).split(",")) {
                for (Object o : vote.getJSONArray("questions")) {
                    JSONObject q = (JSONObject) o;
                    if (item.startsWith(q.getString("id") + "^")) {
                        JSONObject reply = new JSONObject(true);
                        reply.put("qid", q.getString("id"));
                        reply.put("voteUser", call.uid);
                        reply.put("voteUserName", userName);
                        reply.put("reply", decode(item.substring(item.indexOf('^') + 1)));
                        vote.getJSONArray("replies").add(reply);
                        increment(q);
                        continue;
                    }
                    for (Object p : q.getJSONArray("options")) {
                        if (((JSONObject) p).getString("id").equals(item)) {
                            increment((JSONObject) p);
                            increment(q);
                        }
                    }
                }
            }
            voters.add(call.uid);
            return new JSONObject();
        });
    }

    private static void registerNotepad() {
        PlatformServer.aslp(NOTE, "queryNotePads", (store, call) -> {
            long since = time(call.params.getString("lastUpdateTime"));
            JSONArray list = new JSONArray();
            for (Object o : store.list("notes")) {
                JSONObject n = (JSONObject) o;
                if (call.uid.equals(n.getString("createUser")) && n.getLongValue("updateTime") / 1000 * 1000 > since) {
                    list.add(n);
                }
            }
            return notes(list);
        });
        PlatformServer.aslp(NOTE, "queryNotePadDetail", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("notepad", note(store, call, call.params.getString("notePadId")));
            return data;
        });
        PlatformServer.aslp(NOTE, "queryAllNotePadIds", (store, call) -> {
            JSONArray ids = new JSONArray();
            for (Object o : store.list("notes")) {
                if (call.uid.equals(((JSONObject) o).getString("createUser"))) {
                    ids.add(((JSONObject) o).getString("id"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("ids", ids);
            return data;
        });
        PlatformServer.aslp(NOTE, "saveNotePad", (store, call) -> {
            String id = call.params.getString("notePadId");
            JSONObject n;
            if (id == null) {
                n = newNote(store, call);
            } else {
                n = note(store, call, id);
                if (!call.params.getBooleanValue("override") && call.params.containsKey("lastUpdateTime")
                        && n.getLongValue("updateTime") / 1000 * 1000 > time(call.params.getString("lastUpdateTime"))) {
                    JSONObject data = new JSONObject();
                    data.put("conflict", true);
                    return data;
                }
            }
            n.put("noteTitle", call.params.getString("noteTitle"));
            n.put("noteContent", call.params.getString("noteContent"));
            n.put("updateTime", System.currentTimeMillis());
            JSONObject data = notes(new JSONArray());
            data.getJSONArray("notepads").add(n);
            data.put("notepad", n);
            return data;
        });
        PlatformServer.aslp(NOTE, "uploadNotePads", (store, call) -> {
            JSONArray result = new JSONArray();
            for (Object o : call.params.getJSONArray("notepads")) {
                JSONObject in = (JSONObject) o;
                String id = in.getString("id");
                JSONObject n = id == null ? newNote(store, call) : note(store, call, id);
                n.put("noteTitle", in.getString("noteTitle"));
                n.put("noteContent", in.getString("noteContent"));
                if (in.getString("dataStatus") != null) {
                    n.put("dataStatus", in.getString("dataStatus"));
                }
                n.put("updateTime", System.currentTimeMillis());
                result.add(n);
            }
            JSONObject data = new JSONObject();
            data.put("result", result);
            return data;
        });
        PlatformServer.aslp(NOTE, "moveToTrash", (store, call) -> noteStatus(store, call, "0"));
        PlatformServer.aslp(NOTE, "recoverNotePad", (store, call) -> noteStatus(store, call, "1"));
        PlatformServer.aslp(NOTE, "deleteNotePad", (store, call) -> {
            java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(call.params.getString("notePadId")).split(","));
            store.list("notes").removeIf(o -> call.uid.equals(((JSONObject) o).getString("createUser"))
                    && ids.contains(((JSONObject) o).getString("id")));
            return new JSONObject();
        });
        PlatformServer.aslp(NOTE, "clearTrash", (store, call) -> {
            store.list("notes").removeIf(o -> call.uid.equals(((JSONObject) o).getString("createUser"))
                    && "0".equals(((JSONObject) o).getString("dataStatus")));
            return new JSONObject();
        });
    }

    private static void registerCalendar() {
        PlatformServer.aslp(CAL, "queryScheduleByMonth", (store, call) -> {
            String month = call.params.getString("month");
            java.util.List<String> users = java.util.Arrays.asList(String.valueOf(call.params.getString("userIds")).split(","));
            JSONArray list = new JSONArray();
            for (Object o : store.list("schedules")) {
                JSONObject sc = (JSONObject) o;
                String channel = sc.getString("channelId");
                String channels = call.params.getString("channelIds");
                if (users.contains(sc.getString("scheduleOwner")) && sc.getString("beginTime").substring(0, 7).compareTo(month) <= 0
                        && sc.getString("endTime").substring(0, 7).compareTo(month) >= 0
                        && (channel == null || channels == null || java.util.Arrays.asList(channels.split(",")).contains(channel))) {
                    list.add(sc);
                }
            }
            JSONObject data = new JSONObject();
            data.put("scheduleList", list);
            return data;
        });
        PlatformServer.aslp(CAL, "saveSchedule", (store, call) -> {
            JSONObject p = call.params;
            JSONObject sc;
            if (p.getString("scheduleId") == null) {
                sc = new JSONObject(true);
                sc.put("id", java.util.UUID.randomUUID().toString());
                store.list("schedules").add(sc);
            } else {
                sc = schedule(store, p.getString("scheduleId"));
                if (!call.uid.equals(sc.getString("scheduleOwner"))) {
                    throw new PlatformServer.Failure(403, "您无权修改该日程");
                }
            }
            String title = decode(p.getString("scheduleTitle"));
            sc.put("title", title);
            sc.put("scheduleTitle", title);
            sc.put("scheduleAddress", decode(p.getString("scheduleAddress")));
            sc.put("scheduleDesc", decode(p.getString("scheduleDesc")));
            String owner = decode(p.getString("scheduleOwner"));
            sc.put("scheduleOwner", owner);
            sc.put("scheduleOwnerName", store.user(owner).getString("userName"));
            for (String key : new String[] {"beginTime", "endTime", "fullDay", "color", "openType", "isRemind", "leadTime"}) {
                sc.put(key, p.getString(key));
            }
            sc.put("remindTime", "1".equals(p.getString("isRemind")) ? p.getIntValue("leadTime") * 60000 : 0);
            JSONArray shares = new JSONArray();
            if (p.getString("shareTo") != null) {
                for (String s : p.getString("shareTo").split(",")) {
                    JSONObject u = new JSONObject(true);
                    u.put("userId", s.substring(0, s.indexOf('<')));
                    u.put("userName", s.substring(s.indexOf('<') + 1, s.length() - 1));
                    shares.add(u);
                }
            }
            sc.put("shareToUserList", shares);
            JSONObject data = new JSONObject();
            data.put("schedule", sc);
            return data;
        });
        PlatformServer.aslp(CAL, "queryScheduleColors", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("colorList", JSONArray.parseArray("[\"3562a6\", \"5cb85c\", \"f0ad4e\", \"d9534f\"]"));
            return data;
        });
        PlatformServer.aslp(CAL, "queryScheduleByCondition", (store, call) -> {
            JSONArray list = new JSONArray();
            for (Object o : store.list("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (call.params.getString("userId").equals(sc.getString("scheduleOwner"))
                        && sc.getString("title").contains(call.params.getString("searchValue"))) {
                    list.add(sc);
                }
            }
            JSONObject data = new JSONObject();
            data.put("scheduleList", list);
            return data;
        });
        PlatformServer.aslp(CAL, "queryScheduleChannels", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("channelList", store.list("scheduleChannels"));
            return data;
        });
        PlatformServer.aslp(CAL, "queryScheduleUsers", (store, call) -> {
            JSONObject me = store.user(call.uid);
            JSONArray self = new JSONArray();
            JSONArray dept = new JSONArray();
            for (Object o : store.list("users")) {
                JSONObject u = (JSONObject) o;
                JSONObject m = new JSONObject(true);
                m.put("userId", u.getString("uid"));
                m.put("userName", u.getString("userName"));
                m.put("departmentName", u.getString("department"));
                m.put("positionName", String.valueOf(u.getOrDefault("positionName", "")));
                m.put("photoUrl", String.valueOf(u.getOrDefault("headIcon", "")));
                if (u == me) {
                    self.add(m);
                } else if (String.valueOf(u.getString("department")).equals(me.getString("department"))) {
                    dept.add(m);
                }
            }
            JSONObject data = new JSONObject();
            data.put("me", self);
            data.put("departUserList", dept);
            data.put("concernedUserList", new JSONArray());
            data.put("leaderList", new JSONArray());
            return data;
        });
        PlatformServer.aslp(CAL, "queryScheduleInfo", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("schedule", schedule(store, call.params.getString("scheduleId")));
            return data;
        });
        PlatformServer.aslp(CAL, "deleteSchedule", (store, call) -> {
            JSONObject sc = schedule(store, call.params.getString("scheduleId"));
            if (!call.uid.equals(sc.getString("scheduleOwner"))) {
                throw new PlatformServer.Failure(403, "您无权删除该日程");
            }
            store.list("schedules").remove(sc);
            return new JSONObject();
        });
        PlatformServer.aslp(CAL, "updateRemindState", (store, call) -> {
            schedule(store, call.params.getString("scheduleId")).put("remindState", call.params.getIntValue("state"));
            return new JSONObject();
        });
        PlatformServer.aslp(CAL, "queryRemindSchedulesByUid", (store, call) -> {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JSONArray list = new JSONArray();
            for (Object o : store.list("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (call.params.getString("uid").equals(sc.getString("scheduleOwner")) && "1".equals(sc.getString("isRemind"))
                        && sc.getString("beginTime").compareTo(now) > 0) {
                    JSONObject r = new JSONObject(true);
                    r.put("id", sc.getString("id"));
                    r.put("title", sc.getString("title"));
                    r.put("beginTime", sc.getString("beginTime"));
                    r.put("remindTime", sc.getIntValue("remindTime"));
                    list.add(r);
                }
            }
            JSONObject data = new JSONObject();
            data.put("scheduleList", list);
            return data;
        });
    }

    private static JSONObject schedule(PlatformServer.Store store, String id) throws PlatformServer.Failure {
        for (Object o : store.list("schedules")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new PlatformServer.Failure(404, "日程不存在");
    }

    private static JSONObject noteStatus(PlatformServer.Store store, PlatformServer.Call call, String status) throws PlatformServer.Failure {
        JSONObject n = note(store, call, call.params.getString("notePadId"));
        n.put("dataStatus", status);
        n.put("updateTime", System.currentTimeMillis());
        JSONObject data = notes(new JSONArray());
        data.put("notepad", n);
        return data;
    }

    private static JSONObject notes(JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("lastUpdateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        data.put("notepads", list);
        return data;
    }

    private static JSONObject newNote(PlatformServer.Store store, PlatformServer.Call call) {
        JSONObject n = new JSONObject(true);
        n.put("id", java.util.UUID.randomUUID().toString());
        n.put("createUser", call.uid);
        n.put("dataStatus", "1");
        n.put("createTime", System.currentTimeMillis());
        store.list("notes").add(n);
        return n;
    }

    private static JSONObject note(PlatformServer.Store store, PlatformServer.Call call, String id) throws PlatformServer.Failure {
        for (Object o : store.list("notes")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("id").equals(id) && call.uid.equals(n.getString("createUser"))) {
                return n;
            }
        }
        throw new PlatformServer.Failure(404, "笔记不存在");
    }

    /** "yyyy-MM-dd HH:mm:ss" as ms; 0 when absent. */
    private static long time(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static void increment(JSONObject o) {
        o.put("voteCount", String.valueOf(o.getIntValue("voteCount") + 1));
    }

    /** The client URL-encodes a text answer twice; the query parsing undoes one level. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    private static JSONObject vote(PlatformServer.Store store, PlatformServer.Call call) throws PlatformServer.Failure {
        for (Object o : store.list("votes")) {
            if (((JSONObject) o).getString("id").equals(call.params.getString("voteId"))) {
                return (JSONObject) o;
            }
        }
        throw new PlatformServer.Failure(404, "投票不存在");
    }

    /** The vote without its stored lists, as the VoteBean parser reads it. */
    private static JSONObject voteBean(JSONObject vote) {
        JSONObject bean = new JSONObject(true);
        for (String key : vote.keySet()) {
            if (!key.equals("questions") && !key.equals("voters") && !key.equals("replies")) {
                bean.put(key, vote.get(key));
            }
        }
        bean.put("voteCounts", vote.getJSONArray("voters").size());
        return bean;
    }

    private static JSONObject voteList(PlatformServer.Store store, PlatformServer.Call call, boolean answered) {
        JSONArray all = new JSONArray();
        for (Object o : store.list("votes")) {
            JSONObject v = (JSONObject) o;
            if (v.getJSONArray("voters").contains(call.uid) == answered) {
                all.add(voteBean(v));
            }
        }
        JSONObject data = new JSONObject();
        data.put("voteList", page(all, call));
        return data;
    }

    private static JSONObject voteDetail(JSONObject vote, boolean results) {
        JSONArray qList = new JSONArray();
        JSONArray qoList = new JSONArray();
        JSONObject replyJson = new JSONObject(true);
        for (Object o : vote.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            JSONObject question = new JSONObject(true);
            for (String key : q.keySet()) {
                if (!key.equals("options")) {
                    question.put(key, q.get(key));
                }
            }
            question.put("voteId", vote.getString("id"));
            qList.add(question);
            for (Object p : q.getJSONArray("options")) {
                JSONObject option = ((JSONObject) p).clone();
                option.put("qId", q.getString("id"));
                qoList.add(option);
            }
            JSONArray replies = new JSONArray();
            for (Object r : vote.getJSONArray("replies")) {
                if (((JSONObject) r).getString("qid").equals(q.getString("id"))) {
                    replies.add(r);
                }
            }
            replyJson.put(q.getString("id"), replies);
        }
        JSONObject data = new JSONObject(true);
        data.put("vote", voteBean(vote));
        data.put("voteQList", qList);
        data.put("voteQOList", qoList);
        data.put("voteCounts", vote.getJSONArray("voters").size());
        data.put("voteAnonymityCounts", 0);
        if (results) {
            data.put("replyJson", replyJson);
        }
        return data;
    }

    private static JSONArray page(JSONArray all, PlatformServer.Call call) {
        int start = call.params.getIntValue("start");
        int limit = call.params.containsKey("limit") ? call.params.getIntValue("limit") : all.size();
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && i < start + limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
