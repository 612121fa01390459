/*
 * Turns JSON text into model objects with Gson, adding one deserializer so that an overview
 * polyline may arrive either as an object or as a bare string. parseDataClass is a typed shortcut
 * over fromJson. fromJson builds a new Gson on each call and keeps no state between calls.
 */
package com.dorletix.android.dorletix.trip.controller.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.TripDetail;

import java.lang.reflect.Type;

public class TripJsonParser {
    /**
     * The polyline adapter applies wherever an OverviewPolyline appears inside the parsed
     * DataClass tree.
     */
    public static TripDetail.DataClass parseDataClass(String rawData) {
        return fromJson(rawData, TripDetail.DataClass.class);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CPlanDetail.DetailContent.OverviewPolyline.class, new JsonDeserializer<CPlanDetail.DetailContent.OverviewPolyline>() {
                    @Override
                    public CPlanDetail.DetailContent.OverviewPolyline deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        return parsePolyline(json, typeOfT, context);
                    }

                    // The polyline arrives either as an object holding "points" or as a plain string.
                    public CPlanDetail.DetailContent.OverviewPolyline parsePolyline(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        CPlanDetail.DetailContent.OverviewPolyline polyline = new CPlanDetail.DetailContent.OverviewPolyline();
                        // Both {"points": x} and the bare string x yield a polyline whose points
                        // field is x.
                        if (json.isJsonObject()) {
                            JsonObject object = json.getAsJsonObject();
                            // If "points" is absent, get returns null and points is left unset.
                            JsonElement jsonElement = object.get("points");
                            if (jsonElement != null) {
                                // A "points" value that is JSON null passes the null check above,
                                // and getAsString then throws.
                                polyline.points = jsonElement.getAsString();
                            }
                        } else {
                            // Any non-object element is read with getAsString, so a number yields
                            // its text form.
                            String points = json.getAsString();
                            polyline.points = points;
                        }
                        return polyline;
                    }
                })
                .create();
        // A null json string returns null, while malformed text throws JsonSyntaxException.
        return gson.fromJson(json, typeOfT);
    }
}
