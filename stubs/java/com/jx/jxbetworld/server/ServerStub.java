/* Replacement for the app's server, which can't be had here: serves ListMatchGM and SaveGoogleLoginGM on this
   machine from its data file (stubs/server-data.json), answering in the shapes that the app reads. */
package com.jx.jxbetworld.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServerStub {
    private static final String FREE_APP_ID = "1";

    private final HttpServer mServer;
    private final String mToken;
    private final JSONArray mMatches, mUsers;

    interface Operation {
        void run(JSONObject request, JSONObject result) throws JSONException;
    }

    public ServerStub(String serviceUrl, String token, File dataFile) throws IOException, JSONException {
        mToken = token;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        mMatches = data.getJSONArray("Matches");
        mUsers = data.getJSONArray("Users");
        URL url = new URL(serviceUrl);
        mServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        mServer.createContext(url.getPath() + "ListMatchGM", e -> answer(e, "ListMatchGMResult", this::listMatch));
        mServer.createContext(url.getPath() + "SaveGoogleLoginGM", e -> answer(e, "SaveGoogleLoginGMResult", this::saveGoogleLogin));
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void answer(HttpExchange exchange, String resultName, Operation operation) throws IOException {
        byte[] body;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) bytes.write(b);
            JSONObject request = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            JSONObject result = new JSONObject();
            if (mToken.equals(request.optString("token")))
                operation.run(request, result);
            else
                result.put("Result", false).put("Message", "The token is not valid.");
            body = new JSONObject().put(resultName, result).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void listMatch(JSONObject request, JSONObject result) throws JSONException {
        int userAppIndex = request.getInt("userAppIndex");
        JSONArray datas = new JSONArray();
        for (int i = 0; i < mMatches.length(); i++) {
            if (mMatches.getJSONObject(i).getInt("UserAppId") == userAppIndex)
                datas.put(mMatches.getJSONObject(i));
        }
        result.put("Result", true).put("Message", datas.length() == 0 ? "There are no tips for today yet." : "").put("Datas", datas);
    }

    private void saveGoogleLogin(JSONObject request, JSONObject result) throws JSONException {
        String eMail = request.optString("eMail");
        if (eMail.isEmpty()) {
            result.put("Result", false).put("Message", "Sign in with a Google account that has an e-mail address.");
            return;
        }
        JSONObject user = null;
        int lastUserId = 0;
        for (int i = 0; i < mUsers.length(); i++) {
            JSONObject known = mUsers.getJSONObject(i);
            lastUserId = Math.max(lastUserId, known.getInt("UserId"));
            if (known.getString("EMail").equalsIgnoreCase(eMail))
                user = known;
        }
        if (user == null) {
            user = new JSONObject().put("UserId", lastUserId + 1).put("Surname", "").put("EMail", eMail)
                    .put("IsApprove", true).put("UserAppIds", FREE_APP_ID).put("Message", "").put("IsBanned", false);
            mUsers.put(user);
        }
        user.put("Name", request.optString("name")).put("ImgUrl", request.optString("imgUrl"));
        result.put("Result", true).put("Message", "").put("Data", user);
    }
}
