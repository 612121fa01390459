/*
 * Builds the advisor request step by step in one static JSONObject that the whole process shares.
 * Each setter puts its own keys, overwriting any earlier value under the same key. Nothing here
 * clears the object, so values from an earlier run stay until they are set again. toJson
 * serializes the object, getAdvisor turns it into an Advisor through Gson, and getCountryCityMap
 * groups the chosen city names under their country names. The map only has entries once
 * setContinentCountries has run, and its cities only once setCities has run. A JSONException from
 * put is printed and otherwise ignored.
 */
package com.dorletix.android.dorletix.minihelper.model;

import com.dorletix.android.corerest.util.GsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the advisor request fields in a shared JSONObject.
 *
 */
public class AdvisorRequest {

    /**
     * The keys from YEAR through ADULT equal Advisor's field names, and NAME, LID and COUNTRY_ID
     * equal NameLid's. This is what lets getAdvisor map the JSON back field by field.
     */
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String DAYS = "days";
    public static final String CHANGE = "change";

    public static final String CONTINENT = "continent";
    public static final String GO_COUNTRYS = "goCountrys";
    public static final String GO_CITYS = "goCitys";

    public static final String NAME = "name";
    public static final String LID = "lid";
    public static final String COUNTRY_ID = "countryId";

    public static final String TOTAL_PERSON = "totalPerson";
    public static final String OLD = "old";
    public static final String CHILDREN = "children";
    public static final String ADULT = "adult";

    public static final String MOBILE = "mobile";
    public static final String VCODE = "vcode";


    /**
     * Created once in the static block and never replaced here, so every caller reads and changes
     * the same object.
     */
    public static JSONObject request;
    static {
        request = new JSONObject();
    }

    /**
     * change is stored as a JSON number, while the date parts and the number of days are stored as
     * strings.
     */
    public static void setDates(String year, String month, String day, String days, int change) {
        try {
            request.put(YEAR, year);
            request.put(MONTH, month);
            request.put(DAY, day);
            request.put(DAYS, days);
            request.put(CHANGE, change);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Country becomes {name, lid, countryId}, with countryId taken from Country.getId(). The
     * whole goCountrys array is replaced, so an empty list stores an empty array. A null list
     * throws NullPointerException, which is not caught here.
     */
    public static void setContinentCountries(String continent, List<Country> countries) {
        try {
            request.put(CONTINENT, continent);

            JSONArray goCountries = new JSONArray();
            for (int j = 0; j < countries.size(); j++) {
                Country selected = countries.get(j);
                JSONObject country = new JSONObject();
                country.put(NAME, selected.getName());
                country.put(LID, selected.getLid());
                country.put(COUNTRY_ID, selected.getId());

                goCountries.put(country);
            }
            request.put(GO_COUNTRYS, goCountries);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each city carries its own countryId; getCountryCityMap compares this value with the
     * countryId of each country entry.
     */
    public static void setCities(ArrayList<City> cities) {
        try {

            JSONArray goCities = new JSONArray();

            for (int j = 0; j < cities.size(); j++) {
                City city = cities.get(j);
                JSONObject goCity = new JSONObject();
                goCity.put(NAME, city.getName());
                goCity.put(LID, city.getLid());
                goCity.put(COUNTRY_ID, city.getCountryId());

                goCities.put(goCity);
            }

            request.put(GO_CITYS, goCities);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: total 5, old 1, children 2 stores "5", "1", "2" and adult "2". There is no check,
     * so total 2, old 1, children 2 gives adult "-1".
     */
    public static void setPeople(int total, int old,int children) {
        try {
            request.put(TOTAL_PERSON, total+"");
            request.put(OLD, old+"");
            request.put(CHILDREN, children+"");
            request.put(ADULT, total-old-children+"");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The login fields and a fixed "sr" entry go into the same object, so toJson sends them along
     * with the trip data. Advisor has no matching fields, so Gson skips them in getAdvisor.
     */
    public static void setLogin(String mobile, String vcode) {
        try {
            request.put(MOBILE, mobile);
            request.put(VCODE, vcode);
            request.put("sr","a_sjbmain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String toJson() {
        return request.toString();
    }


    /**
     * Parses the collected request into an Advisor.
     */
    public static Advisor getAdvisor(){
        Advisor advisor = new Advisor();
        // request is only null if outside code assigns null to the public field; in that case an
        // empty Advisor is returned.
        if(request != null) {
            // Goes through the JSON string, so any key that has not been set yet leaves the
            // matching Advisor field null.
            advisor = GsonProvider.getInstance().getGson().fromJson(request.toString(), Advisor.class);
        }
        return advisor;
    }

    /**
     * fetch country and city ,  build a map relation.
     */
    public static HashMap<String,List<String>> getCountryCityMap(){
        // Example: countries A (countryId 7) and B (countryId 9), with cities X and Y (both
        // countryId 7), give {A=[X, Y], B=[]}. Countries that share a name overwrite each other,
        // and a HashMap keeps no order.
        HashMap<String,List<String>> countryCityMap= new HashMap<>();

        Advisor advisor = getAdvisor();
        List<Advisor.NameLid> gocountries = advisor.getGoCountrys();
        List<Advisor.NameLid> goCities = advisor.getGoCitys();

        if(gocountries != null) {
            for (Advisor.NameLid country : gocountries) {
                List<String> cityList = new ArrayList<>();
                if (goCities != null) {
                    for (Advisor.NameLid city : goCities) {
                        // equals is called on the city's countryId, so each city entry needs that
                        // key set.
                        if (city.getCountryId().equals(country.getCountryId())) {
                            cityList.add(city.getName());
                        }
                    }
                }
                countryCityMap.put(country.getName(), cityList);
            }
        }

        return countryCityMap;
    }


}
