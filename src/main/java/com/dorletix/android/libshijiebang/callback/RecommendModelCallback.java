/*
 * Normalizes recommendation responses into a RecommendModelV4 for onRecommendLoaded. Array
 * responses come in two shapes, told apart by whether the array text contains main_pack anywhere:
 * items already in NewRecommendModel form are parsed directly, otherwise each item is parsed as a
 * RecommendModel and wrapped as the main_pack of a new NewRecommendModel. Object responses are
 * parsed as a whole RecommendModelV4.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 推荐数据
 */
public class RecommendModelCallback extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        Gson gson = GsonProvider.getInstance().getGson();
        // Starts empty so a null or empty array still delivers a model with an empty list.
        ArrayList<NewRecommendModel> recomments = new ArrayList<>();
        if (response != null && response.length() > 0) {
            JSONObject jsonObject = null;
            RecommendModel rBean = null;
            // The check scans the whole serialized array, so one element, or even one string
            // value, containing main_pack sends every element down the direct-parse path.
            if (response.toString().contains("main_pack")) {
                NewRecommendModel gaozhiliang = null;
                for (int i = 0; i < response.length(); i++) {
                    jsonObject = response.getJSONObject(i);
                    gaozhiliang = gson.fromJson(jsonObject.toString(), NewRecommendModel.class);
                    recomments.add(gaozhiliang);
                }
            } else {
                for (int i = 0; i < response.length(); i++) {
                    // A fresh wrapper is made per element; reusing one would make every list entry
                    // the same object holding the last item.
                    NewRecommendModel newRecommend = new NewRecommendModel();
                    jsonObject = response.getJSONObject(i);
                    rBean = gson.fromJson(jsonObject.toString(), RecommendModel.class);
                    newRecommend.main_pack = rBean;
                    recomments.add(newRecommend);
                }
            }
        }
        RecommendModelV4 recommendModelserverV4 = new RecommendModelV4();
        recommendModelserverV4.list = recomments;
        // size stays 0 for array responses whatever the list length.
        recommendModelserverV4.size = 0;
        onRecommendLoaded(recommendModelserverV4);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    /**
     * 成功回调
     *
     * @param datas
     */
    public void onRecommendLoaded(RecommendModelV4 datas) {

    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        if (null != response) {
            Gson gson = GsonProvider.getInstance().getGson();
            RecommendModelV4 recommendModelV4 = gson.fromJson(response.toString(), RecommendModelV4.class);
            onRecommendLoaded(recommendModelV4);
        }
    }
}
