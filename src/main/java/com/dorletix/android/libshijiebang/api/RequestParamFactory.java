/*
 * Builds request parameter sets for API calls. Each static builder first calls getSharedParams,
 * which creates a new SJBRequestParam and also stores it in the static sharedParams field, then
 * fills in keys and returns that object. Because every builder starts from a new object, keys from
 * an earlier call never leak into a later one. buildContactParams reads a contact's values through
 * reflection, using getFieldValue to call getters found by name.
 */
package com.dorletix.android.libshijiebang.api;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class RequestParamFactory {
    /**
     * Reassigned by the constructor and by every getSharedParams call, so it refers to the
     * parameter set created most recently.
     */
    static SJBRequestParam sharedParams ;

    /**
     * Replaces sharedParams with a new object. The static builders never need an instance, because
     * they get their object from getSharedParams.
     */
    public RequestParamFactory(){
        sharedParams = new SJBRequestParam();
    }

    /**
     * Fields are read directly from the model, so passing a null model throws
     * NullPointerException.
     */
    public static SJBRequestParam buildRecommendParams(RecommendSelectedParamsModel recommendSelectedParamsModel, Map<String, String> cityFilter){
        SJBRequestParam recommendParams = getSharedParams();

            // pagesize is always set to 20, passed as a long, no matter what the model holds.
            recommendParams.put("pagesize", 20L);

        if(!StringUtils.isBlank(recommendSelectedParamsModel.location))
            recommendParams.put("locations", recommendSelectedParamsModel.location);

        if(!StringUtils.isBlank(recommendSelectedParamsModel.branch))
            recommendParams.put("branch", recommendSelectedParamsModel.branch);

        if(!StringUtils.isBlank(recommendSelectedParamsModel.supers))
            recommendParams.put("supers", recommendSelectedParamsModel.supers);

        if(!StringUtils.isBlank(recommendSelectedParamsModel.keywords))
            recommendParams.put("keywords", recommendSelectedParamsModel.keywords);

        if(!StringUtils.isBlank(recommendSelectedParamsModel.sortType))
            recommendParams.put("order_rule", recommendSelectedParamsModel.sortType);

        // cityFilter is optional. Each entry whose value is not blank is copied using its own key,
        // and entries with blank values are dropped.
        if(cityFilter!=null){
            for (Map.Entry<String, String> entry : cityFilter.entrySet()) {
                String key = entry.getKey();
                String value =  entry.getValue();
                if(!StringUtils.isBlank(value))
                    recommendParams.put(key, value);
            }
        }

        return recommendParams;
    }

    public static SJBRequestParam buildRecommendFilterParams(RecommendSelectedParamsModel recommendSelectedParamsModel){

        SJBRequestParam recommendParams = getSharedParams();

        // At most one key is set, chosen by priority: supers, then location, then keywords, then
        // branch. For example, with supers blank, location "A" and keywords "b", only location=A
        // is sent. A branch of "0" is treated like a blank one, and if every field is blank the
        // result has no keys.
        if(!StringUtils.isBlank(recommendSelectedParamsModel.supers))
            recommendParams.put("supers", recommendSelectedParamsModel.supers);
        else if(!StringUtils.isBlank(recommendSelectedParamsModel.location))
            recommendParams.put("location", recommendSelectedParamsModel.location);
        else if(!StringUtils.isBlank(recommendSelectedParamsModel.keywords))
            recommendParams.put("keywords", recommendSelectedParamsModel.keywords);
        else if(!StringUtils.isBlank(recommendSelectedParamsModel.branch)  && !"0".equals(recommendSelectedParamsModel.branch))
            recommendParams.put("branch", recommendSelectedParamsModel.branch);

        return recommendParams;
    }
    public  static RequestParams buildPageThemeParams(int pageIndex,String theme) {
        // Fixes the page size at 20.
        return buildPageSizeThemeParams(pageIndex, 20,theme);
    }
    public  static RequestParams buildPageSizeThemeParams(int pageIndex, int pageSize,String theme) {
        RequestParams params = getSharedParams();
        // Numbers are turned into strings by concatenation, so pageIndex 3 is sent as "3".
        params.add("page", "" + pageIndex);
        params.add("pagesize", "" + pageSize);
        params.add("theme",theme);
        Logger2.log("robin mainpage  page = " + pageIndex + " theme= " +theme);
        return params;
    }
    public  static RequestParams buildPageSizeParams(int pageIndex, int pageSize) {
        // Uses "0" as the theme when the caller gives none.
        return buildPageSizeThemeParams(pageIndex, pageSize,"0");
    }
    public static RequestParams buildSuperTitleParams(String superId, String title, String type) {
        RequestParams params = getSharedParams();
        // TextUtils.isEmpty is true for null as well as "", so either case sends type=super.
        params.put("type", TextUtils.isEmpty(type) ? "super" : type);
        params.put("superId", superId);
        params.put("title", title);
        return params;
    }

    public static RequestParams buildSuperTypeParams(String superId, String type) {
        RequestParams params = getSharedParams();
        params.put("type", TextUtils.isEmpty(type) ? "super" : type);
        params.put("superId", superId);
        return params;
    }

    /**
     * Each call creates a new SJBRequestParam, stores it in sharedParams and returns that same
     * new object.
     */
    public static SJBRequestParam getSharedParams() {

        SJBRequestParam params = new SJBRequestParam();
        sharedParams = params;
        return params;
    }

    public static RequestParams buildNickParams(String nickName) {
        RequestParams params = getSharedParams();
        params.put("nick", nickName);
        return params;
    }

    public static RequestParams buildEmailParams(String email) {
        RequestParams params = getSharedParams();
        params.put("email", email);
        return params;
    }

    public static RequestParams buildFileParams(File file) {
        RequestParams params = getSharedParams();
        try {
            // If this put throws FileNotFoundException, the next line is skipped, so the result
            // holds neither file nor appendix. It is still returned instead of the error being
            // passed on.
            params.put("file", file,"MultipartFile");
            params.put("appendix","ab");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        return params;
    }

    public static RequestParams buildContactParams(MineContact mineContact) {
        RequestParams params = getSharedParams();
        // getDeclaredFields returns the fields declared by the runtime class itself, including
        // static ones, but not inherited fields.
        Field[] fields = mineContact.getClass().getDeclaredFields();
        for(int i = 0 ; i < fields.length; i++){
            String fieldName=fields[i].getName();
            Object object = getFieldValue(fieldName, mineContact);
            // Values that are neither a String nor an ArrayList, including null and values whose
            // getter cannot be called, are sent as an empty string.
            String value = "";
            if (object instanceof String){
                value = (String) getFieldValue(fieldName, mineContact);
            }else if (object instanceof ArrayList){
                // A list is sent as one JSON array string, produced by the shared Gson instance.
                value = GsonProvider.getInstance().getGson().toJson(object);
            }

            if (!TextUtils.isEmpty(fieldName)){
                params.put(fieldName,value);
            }
        }
        return params;
    }

    /**
     * Builds the getter name by capitalising the first letter, so "nick" becomes getNick.
     * getMethod finds only public getters, including inherited ones. Any failure returns null: a
     * missing getter, a getter that throws, or an empty name, where substring throws.
     */
    public static Object getFieldValue(String fieldName, Object object) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();   //获得属性的首字母并转换成大写
            String getter = "get"+firstLetter+ fieldName.substring(1);     //拼接出get方法的名字
            Method method = object.getClass().getMethod(getter);   //获得该类型对应的方法
            return method.invoke(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static RequestParams buildIdParams(String id) {
        RequestParams params = getSharedParams();
        params.put("id", id);
        return params;
    }
}
