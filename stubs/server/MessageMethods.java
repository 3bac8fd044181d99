// Stand-in server methods of the messages/contacts part (helper portal-msg): the company address book
// (com.evvalio.apps.entaddress), chat groups and the chat token (com.evvalio.apps.rongim) and public service
// accounts (com.evvalio.apps.public.service), plus deleteMessage and batchDeleteMessage of the notification center, answered from the seed's users, departments, groups and
// publicServices in the JSON shapes that modellib.ContactAPI and the chat screens read.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers with PlatformServer.aslp for the address book, chat groups, notification
 * deletion and public service accounts, so register() has to run before any of these calls can be
 * answered. Each handler reads its arguments from call.params, reads and edits the shared store's
 * lists ("users", "departments", "contactHistory", "groups", "notifications", "publicServices") in
 * place, and returns a JSONObject shaped by the dept, contact, group and groupAndMembers helpers.
 * Adding or removing group members also sends a member-changed message through the IM client, but
 * only when its current user is involved, and the Im class that sends it is loaded only at that
 * point.
 */
final class MessageMethods {
    private static final String ENT = "com.evvalio.apps.entaddress";
    private static final String RONG = "com.evvalio.apps.rongim";
    private static final String PS = "com.evvalio.apps.public.service";
    private static final String NTF = "com.evvalio.apps.notification";

    private MessageMethods() {
    }

    static void register() {
        // the user's own department and the companies (root departments) to browse
        PlatformServer.aslp(ENT, "queryMyCompanysAndDepartment", (store, call) -> {
            JSONObject me = store.user(call.uid);
            JSONObject data = new JSONObject();
            data.put("spellOrder", true);
            data.put("myDepartment", dept(store, department(store, firstDept(me))));
            JSONArray companys = new JSONArray();
            for (Object o : store.list("departments")) {
                JSONObject d = (JSONObject) o;
                if (d.getString("parentId") == null || d.getString("parentId").isEmpty()) {
                    companys.add(dept(store, d));
                }
            }
            data.put("companys", companys);
            return data;
        });
        // one level of a department: its people and its sub-departments
        PlatformServer.aslp(ENT, "querySubDepartmentAndContacts", (store, call) -> {
            String orgId = call.params.getString("orgId");
            JSONObject data = new JSONObject();
            JSONArray contacts = new JSONArray();
            for (Object o : store.list("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getJSONArray("departmentIds") != null && u.getJSONArray("departmentIds").contains(orgId)) {
                    contacts.add(contact(store, u));
                }
            }
            JSONArray departments = new JSONArray();
            for (Object o : store.list("departments")) {
                JSONObject d = (JSONObject) o;
                if (orgId != null && orgId.equals(d.getString("parentId"))) {
                    departments.add(dept(store, d));
                }
            }
            data.put("contacts", contacts);
            data.put("departments", departments);
            return data;
        });
        PlatformServer.aslp(ENT, "searchDepartmentsAndContacts", (store, call) -> {
            String key = decode(call.params.getString("searchValue")).toLowerCase();
            JSONObject data = new JSONObject();
            JSONArray contacts = new JSONArray();
            for (Object o : store.list("users")) {
                JSONObject u = (JSONObject) o;
                if (!key.isEmpty() && (u.getString("userName").toLowerCase().contains(key) || u.getString("uid").contains(key))) {
                    contacts.add(contact(store, u));
                }
            }
            JSONArray departments = new JSONArray();
            for (Object o : store.list("departments")) {
                JSONObject d = (JSONObject) o;
                if (!key.isEmpty() && d.getString("name").toLowerCase().contains(key)) {
                    departments.add(dept(store, d));
                }
            }
            data.put("contacts", contacts);
            data.put("departments", departments);
            return data;
        });
        PlatformServer.aslp(ENT, "queryUserInfo", (store, call) -> {
            JSONObject u = userById(store, call.params.getString("uid"));
            if (u == null) {
                throw new PlatformServer.Failure(1, store.text("unknownAccount"));
            }
            JSONObject data = new JSONObject();
            data.put("userInfo", contact(store, u));
            return data;
        });
        PlatformServer.aslp(ENT, "batchQueryUserInfo", (store, call) -> {
            JSONArray users = new JSONArray();
            for (String id : ids(call.params.getString("uid"))) {
                JSONObject u = userById(store, id);
                if (u != null) {
                    users.add(contact(store, u));
                }
            }
            JSONObject data = new JSONObject();
            data.put("usersInfo", users);
            return data;
        });
        // recently contacted people of the caller, newest first
        PlatformServer.aslp(ENT, "queryHistoryRecords", (store, call) -> {
            JSONArray contacts = new JSONArray();
            for (Object o : store.list("contactHistory")) {
                JSONObject h = (JSONObject) o;
                JSONObject u = userById(store, h.getString("uniqueId"));
                if (call.uid.equals(h.getString("owner")) && u != null) {
                    contacts.add(0, contact(store, u));
                }
            }
            JSONObject data = new JSONObject();
            data.put("contacts", contacts);
            return data;
        });
        PlatformServer.aslp(ENT, "settingHistoryRecords", (store, call) -> {
            String uniqueId = call.params.getString("uniqueId");
            JSONArray history = store.list("contactHistory");
            history.removeIf(o -> call.uid.equals(((JSONObject) o).getString("owner")) && uniqueId.equals(((JSONObject) o).getString("uniqueId")));
            JSONObject h = new JSONObject();
            h.put("owner", call.uid);
            h.put("uniqueId", uniqueId);
            history.add(h);
            return new JSONObject();
        });

        // chat token of the caller (the RongCloud stand-in accepts any token)
        PlatformServer.aslp(RONG, "getToken", (store, call) -> {
            JSONObject data = new JSONObject();
            data.put("token", "token-" + call.uid);
            return data;
        });
        PlatformServer.aslp(RONG, "queryMyGroup", (store, call) -> {
            JSONArray list = new JSONArray();
            for (Object o : store.list("groups")) {
                JSONObject g = (JSONObject) o;
                if (g.getJSONArray("members").contains(call.uid)) {
                    list.add(group(g));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        PlatformServer.aslp(RONG, "queryGroupInfo", (store, call) -> groupAndMembers(store, groupOf(store, call)));
        PlatformServer.aslp(RONG, "batchQueryGroupInfo", (store, call) -> {
            JSONArray groups = new JSONArray();
            for (String id : ids(call.params.getString("groupIds"))) {
                JSONObject g = findGroup(store, id);
                if (g != null) {
                    groups.add(group(g));
                }
            }
            JSONObject data = new JSONObject();
            data.put("groups", groups);
            return data;
        });
        PlatformServer.aslp(RONG, "createGroup", (store, call) -> {
            JSONArray groups = store.list("groups");
            JSONObject g = new JSONObject();
            g.put("id", "grp-" + (groups.size() + 1) + "-" + Long.toHexString(System.nanoTime() & 0xffff));
            g.put("groupName", decode(call.params.getString("groupName")));
            g.put("groupIcon", call.params.getString("groupIcon"));
            g.put("groupDesc", "");
            g.put("owner", call.uid);
            g.put("createUser", call.uid);
            JSONArray members = new JSONArray();
            members.add(call.uid);
            for (String id : ids(decode(call.params.getString("groupUser")))) {
                if (!members.contains(id)) {
                    members.add(id);
                }
            }
            g.put("members", members);
            if (g.getString("groupName").isEmpty()) {
                StringBuilder name = new StringBuilder();
                for (Object m : members) {
                    JSONObject u = store.user((String) m);
                    name.append(name.length() == 0 ? "" : "、").append(u == null ? m : u.getString("userName"));
                }
                g.put("groupName", name.toString());
            }
            groups.add(g);
            return groupAndMembers(store, g);
        });
        PlatformServer.aslp(RONG, "addMemberToGroup", (store, call) -> {
            JSONObject g = groupOf(store, call);
            List<String> added = new ArrayList<>();
            for (String id : ids(decode(call.params.getString("groupUser")))) {
                if (!g.getJSONArray("members").contains(id)) {
                    g.getJSONArray("members").add(id);
                    added.add(id);
                }
            }
            membersChanged(store, call, g, added, 1);
            return groupAndMembers(store, g);
        });
        PlatformServer.aslp(RONG, "removeMemberFromGroup", (store, call) -> {
            JSONObject g = groupOf(store, call);
            List<String> removed = ids(decode(call.params.getString("groupUser")));
            removed.retainAll(g.getJSONArray("members"));
            g.getJSONArray("members").removeAll(removed);
            membersChanged(store, call, g, removed, 3);
            return groupAndMembers(store, g);
        });
        PlatformServer.aslp(RONG, "updateGroup", (store, call) -> {
            JSONObject g = groupOf(store, call);
            if (call.params.getString("groupName") != null) {
                g.put("groupName", decode(call.params.getString("groupName")));
            }
            if (call.params.getString("groupDesc") != null) {
                g.put("groupDesc", decode(call.params.getString("groupDesc")));
            }
            if (call.params.getString("groupIcon") != null) {
                g.put("groupIcon", call.params.getString("groupIcon"));
            }
            return groupAndMembers(store, g);
        });
        PlatformServer.aslp(RONG, "deleteGroup", (store, call) -> {
            JSONObject g = groupOf(store, call);
            if (!call.uid.equals(g.getString("owner"))) {
                throw new PlatformServer.Failure(3, "only the owner can dismiss the group");
            }
            store.list("groups").remove(g);
            return new JSONObject();
        });
        PlatformServer.aslp(RONG, "setGroupTop", (store, call) -> {
            JSONObject g = groupOf(store, call);
            g.put("top", call.params.getBooleanValue("top"));
            return groupAndMembers(store, g);
        });
        PlatformServer.aslp(RONG, "setGroupNotify", (store, call) -> {
            JSONObject g = groupOf(store, call);
            g.put("stopNotify", call.params.getBooleanValue("stopNotify"));
            return groupAndMembers(store, g);
        });

        // delete one of the caller's system messages (the other notification methods stand in PlatformServer)
        PlatformServer.aslp(NTF, "deleteMessage", (store, call) -> {
            String id = call.params.getString("messageId");
            boolean removed = store.list("notifications").removeIf(o -> ((JSONObject) o).getString("id").equals(id)
                    && call.uid.equals(((JSONObject) o).getString("uid")));
            if (!removed) {
                throw new PlatformServer.Failure(404, "no message");
            }
            return new JSONObject();
        });
        // delete several of them (messageIds: the ids joined by commas)
        PlatformServer.aslp(NTF, "batchDeleteMessage", (store, call) -> {
            List<String> wanted = ids(call.params.getString("messageIds"));
            if (!store.list("notifications").removeIf(o -> wanted.contains(((JSONObject) o).getString("id"))
                    && call.uid.equals(((JSONObject) o).getString("uid")))) {
                throw new PlatformServer.Failure(404, "no message");
            }
            return new JSONObject();
        });

        // public service accounts: the subscribed ones, the open ones (paged, with a keyword), by ids and by id
        PlatformServer.aslp(PS, "getPublicService", (store, call) -> psList(store, ps -> ps.getJSONArray("subscribers") != null
                && ps.getJSONArray("subscribers").contains(call.uid)));
        PlatformServer.aslp(PS, "getOpenPublicService", (store, call) -> {
            String key = decode(call.params.getString("keyword"));
            return psList(store, ps -> key.isEmpty() || ps.getString("name").contains(key));
        });
        PlatformServer.aslp(PS, "getPublicServiceByIds", (store, call) -> {
            List<String> wanted = ids(call.params.getString("ids"));
            return psList(store, ps -> wanted.contains(ps.getString("id")) || wanted.contains(ps.getString("publicServiceId")));
        });
        PlatformServer.aslp(PS, "getPublicServiceByMcId", (store, call) -> {
            String mcId = call.params.getString("mcId");
            JSONObject data = new JSONObject();
            for (Object o : store.list("publicServices")) {
                JSONObject ps = (JSONObject) o;
                if (mcId != null && (mcId.equals(ps.getString("id")) || mcId.equals(ps.getString("publicServiceId")))) {
                    data.put("publicService", ps);
                }
            }
            return data;
        });
    }

    interface Filter {
        boolean test(JSONObject o);
    }

    private static JSONObject psList(PlatformServer.Store store, Filter filter) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("publicServices")) {
            if (filter.test((JSONObject) o)) {
                list.add(o);
            }
        }
        JSONObject data = new JSONObject();
        data.put("psList", list);
        return data;
    }

    private static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    private static List<String> ids(String s) {
        List<String> ids = new ArrayList<>();
        if (s != null) {
            for (String id : s.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static String firstDept(JSONObject user) {
        JSONArray ids = user == null ? null : user.getJSONArray("departmentIds");
        return ids == null || ids.isEmpty() ? "" : ids.getString(0);
    }

    private static JSONObject department(PlatformServer.Store store, String id) {
        for (Object o : store.list("departments")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        JSONObject none = new JSONObject();
        none.put("id", id);
        none.put("name", "");
        return none;
    }

    /** {id, name, counts}: counts = the people in the department and below it. */
    private static JSONObject dept(PlatformServer.Store store, JSONObject d) {
        JSONObject o = new JSONObject();
        o.put("id", d.getString("id"));
        o.put("name", d.getString("name"));
        o.put("counts", String.valueOf(count(store, d.getString("id"))));
        return o;
    }

    private static int count(PlatformServer.Store store, String deptId) {
        int n = 0;
        for (Object o : store.list("users")) {
            JSONArray ids = ((JSONObject) o).getJSONArray("departmentIds");
            if (ids != null && ids.contains(deptId)) {
                n++;
            }
        }
        for (Object o : store.list("departments")) {
            if (deptId.equals(((JSONObject) o).getString("parentId"))) {
                n += count(store, ((JSONObject) o).getString("id"));
            }
        }
        return n;
    }

    private static JSONObject userById(PlatformServer.Store store, String id) {
        if (id == null) {
            return null;
        }
        for (Object o : store.list("users")) {
            JSONObject u = (JSONObject) o;
            if (id.equals(u.getString("uid")) || id.equals(u.getString("uniqueId"))) {
                return u;
            }
        }
        return null;
    }

    /** A person as the address book answers it (no password). */
    private static JSONObject contact(PlatformServer.Store store, JSONObject u) {
        JSONObject c = new JSONObject();
        String deptId = firstDept(u);
        c.put("userId", u.getString("uid"));
        c.put("userName", u.getString("userName"));
        c.put("uniqueId", u.getString("uniqueId"));
        c.put("departmentId", deptId);
        c.put("departmentName", u.getString("department"));
        c.put("mobile", String.valueOf(u.getOrDefault("mobile", "")));
        c.put("officeTel", String.valueOf(u.getOrDefault("officeTel", "")));
        c.put("email", String.valueOf(u.getOrDefault("email", "")));
        c.put("positionName", String.valueOf(u.getOrDefault("positionName", "")));
        c.put("positionNo", String.valueOf(u.getOrDefault("userNumber", "")));
        c.put("preSpell", u.getString("userName").substring(0, 1).toUpperCase());
        c.put("isOnline", "1");
        c.put("photoUrl", String.valueOf(u.getOrDefault("headIcon", "")));
        c.put("userPhoto", String.valueOf(u.getOrDefault("headIcon", "")));
        c.put("photoLastModified", "0");
        return c;
    }

    private static JSONObject findGroup(PlatformServer.Store store, String id) {
        for (Object o : store.list("groups")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject groupOf(PlatformServer.Store store, PlatformServer.Call call) throws PlatformServer.Failure {
        JSONObject g = findGroup(store, call.params.getString("groupId"));
        if (g == null) {
            throw new PlatformServer.Failure(2, "no such group");
        }
        return g;
    }

    /** A group as GroupModel reads it. */
    private static JSONObject group(JSONObject g) {
        JSONObject o = new JSONObject();
        o.put("id", g.getString("id"));
        o.put("groupName", g.getString("groupName"));
        o.put("groupIcon", g.getString("groupIcon") == null ? "" : g.getString("groupIcon"));
        o.put("groupDesc", g.getString("groupDesc"));
        o.put("owner", g.getString("owner"));
        o.put("createUser", g.getString("createUser"));
        o.put("top", g.getBooleanValue("top"));
        o.put("stopNotify", g.getBooleanValue("stopNotify"));
        o.put("groupMemberCount", g.getJSONArray("members").size());
        o.put("userCount", g.getJSONArray("members").size());
        return o;
    }

    /**
     * As the platform server does through RongCloud: the group-members-changed message (RCE:GrpMemChanged, action 1
     * added, 3 removed, the users) to the group's members, here to the IM stand-in's connected user when one of them.
     */
    private static void membersChanged(PlatformServer.Store store, PlatformServer.Call call, JSONObject g, List<String> users, int action) {
        String me = io.rong.imlib.RongIMClient.getInstance().getCurrentUserId();
        if (users.isEmpty() || !g.getJSONArray("members").contains(me) && !users.contains(me)) {
            return;
        }
        JSONObject target = new JSONObject();
        target.put("id", g.getString("id"));
        target.put("name", g.getString("groupName"));
        target.put("memberCount", g.getJSONArray("members").size());
        JSONArray targetUsers = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (String id : users) {
            JSONObject u = new JSONObject();
            u.put("id", id);
            targetUsers.add(u);
            names.append(names.length() == 0 ? "" : "、").append(store.user(id) == null ? id : store.user(id).getString("userName"));
        }
        JSONObject body = new JSONObject();
        body.put("title", String.format(store.text(action == 3 ? "groupMembersRemoved" : "groupMembersAdded"),
                store.user(call.uid).getString("userName"), names));
        body.put("content", body.getString("title"));
        body.put("targetGroup", target.toJSONString());
        body.put("action", action);
        body.put("targetUsers", targetUsers.toJSONString());
        Im.receive(g.getString("id"), call.uid, body.toJSONString());
    }

    /** The message's class is the app's, on Android's classes: loaded only when a message goes out (the server also runs alone). */
    private static final class Im {
        static void receive(String groupId, String sender, String body) {
            io.rong.imlib.RongIMClient.getInstance().receiveMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, groupId,
                    sender, new com.evvalio.byod.portal.modellib.rong.GrpMemChangedMessage(body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** {group, members}: the answer of queryGroupInfo and of the group writes. */
    private static JSONObject groupAndMembers(PlatformServer.Store store, JSONObject g) {
        JSONObject data = new JSONObject();
        data.put("group", group(g));
        JSONArray members = new JSONArray();
        for (Object m : g.getJSONArray("members")) {
            JSONObject u = store.user((String) m);
            if (u != null) {
                members.add(contact(store, u));
            }
        }
        data.put("members", members);
        return data;
    }
}
