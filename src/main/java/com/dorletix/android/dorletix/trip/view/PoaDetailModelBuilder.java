/*
 * Turns one CPlanDetail.DetailContent into a flat, ordered list of TripPoaDetailModel rows for a
 * detail screen, each tagged with a TripPoaDetailType and given an optional icon, title,
 * description and click listener. Two entry points fill a list the caller passes in:
 * buildDetailModels for route and traffic detail, and buildFullDetails for a place's full detail.
 * Both call private add helpers in a fixed sequence, so the order of rows on screen is the order
 * of those calls. The public nearby methods are called on their own to fill the nearby tab. Click
 * listeners capture the context, the DTO and the intent model, and they launch activities, report
 * analytics or post EventBus messages. The static hasTransitWarning flag is shared state:
 * buildDetailModels clears it and route-step building sets it.
 */
package com.dorletix.android.dorletix.trip.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.BibleTypeInfo;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModelWrapper;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Every member is static, so the class keeps no per-instance state; the only state that lasts
 * between calls is hasTransitWarning.
 */
public class PoaDetailModelBuilder {
    /**
     * Values for the mode argument. MODE_VOICE makes addSummary attach detailDto.voice and makes
     * addPlaceAddress append a go-ask row. Any other value leaves both out.
     */
    public static final int MODE_VOICE = 1;
    public static final int MODE_NORMAL = 0;

    /**
     * Static and shared by all callers, so its value belongs to whichever DTO was built last. It
     * is cleared only in buildDetailModels and raised in buildRouteSteps; buildFullDetails leaves
     * it unchanged.
     */
    public static boolean hasTransitWarning;

    /**
     * Appends route steps first, then the summary, tips, traffic images and plain tip contents, in
     * that order. It does not clear models, so rows are added after anything the caller has
     * already put in the list.
     */
    public static void buildDetailModels(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto, Context context, PoaDetailIntentModel intentModel) {
        // Cleared before routes are built, so the flag reflects only this DTO's steps and not a
        // previous build.
        hasTransitWarning = false;
        addTrafficRoutes(context,models, detailDto);
        addSummary(MODE_NORMAL, models, detailDto);
        addTips(models, detailDto);
        addTrafficImages(models, detailDto);
        addTipContents(models, detailDto);
    }

    /**
     * Adds one TRAFFIC_IMG row only when type equals "1" and there is at least one big image.
     * detailDto.type must be non-null, because equals is called on it.
     */
    private static void addTrafficImages(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto) {
        if (detailDto.type.equals("1") && detailDto.bigImages != null && detailDto.bigImages.size() > 0) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.TRAFFIC_IMG);
            // Assigned by reference, so the row and detailDto share the same list object.
            model.imgUrls = detailDto.bigImages;
            models.add(model);
        }
    }

    /**
     * Adds a start row and a terminal row only when there are exactly two POIs; any other count
     * adds nothing. POIs must be non-null, since size() is called on it without a check.
     */
    private static void addStartEndPois(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto) {
        if (detailDto.POIs.size() == 2) {
            POIInfo poi = detailDto.POIs.get(0);
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_start_poi);
            model.setTitle(describePoi("", poi, detailDto));
            models.add(model);

            POIInfo terminal_poi = detailDto.POIs.get(1);
            TripPoaDetailModel terminalModel = new TripPoaDetailModel();
            terminalModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            terminalModel.setIcon(R.drawable.cplan_detail_terminal_poi);
            terminalModel.setTitle(describePoi("", terminal_poi, detailDto));
            models.add(terminalModel);
        }
    }

    @NonNull
    private static String describePoi(String prefix, POIInfo poi, CPlanDetail.DetailContent detailDto) {
        StringBuilder builder = new StringBuilder();
        String poiNameDesc = describePoiNames(prefix, poi);
        if (!TextUtils.isEmpty(poiNameDesc)) {
            builder.append(poiNameDesc);
        }
        if (!TextUtils.isEmpty(poi.poi_address)) {
            builder.append("");
            builder.append(HtmlUtils.wrapBold(""));
            builder.append(poi.poi_address);
        }
        String coordDes = poi.getCoordDes();
        // sub_type must parse as an integer; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException out of the builder.
        if (Integer.valueOf(detailDto.sub_type) ==  10 && !TextUtils.isEmpty(coordDes)) {
            builder.append("");
            builder.append(HtmlUtils.wrapBold(""));
            builder.append(coordDes);
        }
        return builder.toString();
    }


    /**
     * Reads only the first leg of the first route. It adds a route header row, then one row per
     * top-level step, with nested steps held in each row's subList.
     */
    private static void addTrafficRoutes(Context context, List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto) {
        CPlanDetail.DetailContent.Route.Leg leg = null;
        ArrayList<CPlanDetail.DetailContent.Step> steps = null;
        // The null checks stop at routes, so an empty or null legs list throws here. The catch
        // turns that into "no leg", and the method then adds no rows.
        try {
            if (detailDto.directions != null && detailDto.directions.routes != null && detailDto.directions.routes.size() > 0) {
                leg = detailDto.directions.routes.get(0).legs.get(0);
                steps = detailDto.directions.routes.get(0).legs.get(0).steps;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header row carries only an icon, with no title or description. It is added only when
        // there is at least one step to follow it.
        if (leg != null && steps != null && steps.size() > 0) {
            TripPoaDetailModel traficRoutesModel = new TripPoaDetailModel();
            traficRoutesModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            traficRoutesModel.setIcon(R.drawable.cplan_detail_traf_routes);
            models.add(traficRoutesModel);

            if (steps != null && steps.size() > 0) {
                models.addAll(buildRouteSteps(context, detailDto, steps, false));
            }
        }
    }

    /**
     * Builds rows recursively. Top-level calls pass needSubStep=false and make TRAFFIC_STEP rows;
     * nested steps are built with needSubStep=true as TRAFFIC_SUBSTEP rows and attached to their
     * parent's subList instead of being flattened.
     */
    private static ArrayList<TripPoaDetailModel> buildRouteSteps(Context context, CPlanDetail.DetailContent detailDto, ArrayList<CPlanDetail.DetailContent.Step> steps, boolean needSubStep) {
        ArrayList<TripPoaDetailModel> models = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            StringBuffer descBuilder = new StringBuffer();
            CPlanDetail.DetailContent.Step step = steps.get(i);
            // A null instruction is normalised to an empty string on the DTO itself. Because of
            // the emptiness check below, such steps produce no row at all.
            if (TextUtils.isEmpty(step.html_instructions)) {
                step.html_instructions = "";
            }
            if (!TextUtils.isEmpty(step.html_instructions)) {
                String instruction = HtmlUtils.stripHtml(step.html_instructions.replace("", "").replace("", ""));
                // Integer.parseInt runs only for steps that have instructions and throws on a
                // non-numeric sub_type. When TripUtils.isCarLikeType accepts the sub type and the
                // contains check matches, the shared warning flag is raised for the caller to read
                // afterwards.
                if (TripUtils.isCarLikeType(Integer.parseInt(detailDto.sub_type)) && instruction.contains("")) {
                    PoaDetailModelBuilder.hasTransitWarning = true;
                }
                // Substeps always show the stripped instruction. A top-level transit step instead
                // shows a vehicle-and-stops summary built from transit_details, and a non-transit
                // step shows the instruction.
                if (needSubStep) {
                    descBuilder.append(instruction);
                } else {
                    if(step.transit_details != null){
                        descBuilder.append(step.transit_details.line.vehicle.name + step.transit_details.departure_stop +""+ step.transit_details.arrival_stop + "");
                    }else{
                        descBuilder.append(instruction);
                    }
                }
                // At both levels, transit steps also get the line, headsign and stop count
                // appended after the first text. line and line.vehicle must be non-null whenever
                // transit_details is present.
                if (step.transit_details != null) {
                    descBuilder.append(step.transit_details.line.vehicle.name);
                    descBuilder.append(step.transit_details.line.short_name);
                    descBuilder.append(",");
                    descBuilder.append("");
                    descBuilder.append(step.transit_details.headsign);
                    descBuilder.append("");
                    descBuilder.append(",");
                    descBuilder.append("");
                    descBuilder.append(step.transit_details.num_stops);
                    descBuilder.append("");
                }
                TripPoaDetailModel.TripPoaDetailType type = TripPoaDetailModel.TripPoaDetailType.TRAFFIC_STEP;
                if (needSubStep) {
                    type = TripPoaDetailModel.TripPoaDetailType.TRAFFIC_SUBSTEP;
                }
                TripPoaDetailModel model = new TripPoaDetailModel();
                // whichMap is the index in the list being iterated, counting skipped steps. If
                // step 1 has no instruction, the rows built get whichMap 0 and 2.
                model.whichMap = i;
                model.setType(type);
                model.setIcon(TripUtils.getManeuverNavIconRes(context, step.maneuver));
                model.setTitle(descBuilder.toString());
                // step.distance must be non-null for every step that produces a row.
                model.setDescription(step.distance.text);
                if (step.steps != null && step.steps.size() > 0) {
                    model.subList = buildRouteSteps(context, detailDto, step.steps, true);
                }
                models.add(model);
            }
        }
        return models;
    }



    /**
     * Builds the full place detail in three groups: diet, consume level and bible tags; then time
     * alert and hotel info; then descriptive rows and the nearby tab. Dividers go between the
     * groups. mode only affects the summary voice and the address go-ask row.
     */
    public static void buildFullDetails(int mode, List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto, Context context, PoaDetailIntentModel intentModel) {
        addBibleDiet(models, detailDto, context, intentModel);
        addConsumeLevel(models, detailDto);
        addBibles(models, detailDto,context, intentModel);

        // addDivider adds nothing to an empty list, so no divider appears before the first row. If
        // the middle group adds nothing, the second divider follows the first directly.
        addDivider(models, detailDto, context, intentModel);

        addTimeAlert(models, detailDto, context);
        addHotelInfo(models, detailDto, context, intentModel);
        
        addDivider(models, detailDto, context, intentModel);

        addSummary(mode, models, detailDto);
        addWiki(mode, models, detailDto, context);
        addTips(models, detailDto);

        addOpenTimes(models, detailDto);
        addPlaceAddress(mode, models, detailDto, intentModel);
        // When an alert exists, addTimeAlert has already put the duration into the alert text, so
        // a separate duration row is skipped.
        if (!detailDto.hasAlert()) {
            addDuration(models, detailDto);
        }
        addTipContents(models, detailDto);
        addNearbyEntry(models, detailDto);
        addNearTab(models,detailDto);
    }

    /**
     * Adds one entry row whose bold title depends on which nearby kinds are listed. For nearby
     * ["restaurant", "gas"], the gas check overrides the restaurant text.
     */
    private static void addNearbyEntry(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto) {
        if (detailDto.nearby != null && detailDto.nearby.size() > 0) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON_NEAR);
            model.setIcon(R.drawable.cplan_detail_near);
            // later nearby types take precedence over earlier ones
            String restaurantText = detailDto.nearby.contains("restaurant") ? "附近餐馆" : "";
            String nearbyText = detailDto.nearby.contains("gas") ? "附近地区" : restaurantText;
            model.setTitle(HtmlUtils.wrapBold(detailDto.nearby.contains("parking") ? "附近地区" : nearbyText));
            models.add(model);
        }
    }

    /**
     * Adds one NEAR_RESTAURANT row per nearby restaurant, carrying its title, distance, images and
     * the shared restaurant_tip. It returns early when models is null or the list is null or
     * empty.
     */
    public static void addNearbyRestaurants(List<TripPoaDetailModel> models, final Context context, CPlanDetail.DetailContent detailDto, final PoaDetailIntentModel intentModel){
        if(models==null||detailDto.nearby_restaurant == null||detailDto.nearby_restaurant.size()<=0)
            return;

        for (final CPlanDetail.DetailContent.NearbyRestaurant nearbyRestaurant : detailDto.nearby_restaurant ) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.NEAR_RESTAURANT);
            model.title = nearbyRestaurant.title;
            model.description = nearbyRestaurant.distance;
            model.bibleUrl = nearbyRestaurant.images;
            model.tip =detailDto.restaurant_tip;
            model.clickListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    AnalysisReporter.report(52);
                    // Every row's listener changes the same intentModel: it overwrites the first
                    // poa's pid and sets isFromNear before relaunching the detail activity. Those
                    // changes persist on the object after the click. poaUnit.poalist must have at
                    // least one entry.
                    intentModel.poaUnit.poalist.get(0).pid = nearbyRestaurant.poa_id;
                    intentModel.isFromNear =  true;
                    TripPoaDetailActivityV2.launch(context, intentModel);
                }
            };
            models.add(model);
        }
    }
    /**
     * Adds a single NEAR_TAB_ERROR_OR_EMPTY row with the given icon and message, for the nearby
     * tab's empty or error state. It does nothing when models is null.
     */
    public static void addNearTabMessage(List<TripPoaDetailModel> models,int iconRes,String message){
        if(models!=null){
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.NEAR_TAB_ERROR_OR_EMPTY);
            model.setIcon(iconRes);
            model.setTitle(message);
            models.add(model);
        }

    }
    /**
     * Adds one NEAR_LIST row per place, in the map's iteration order. placeMap must be non-null
     * when models is non-null.
     */
    public static void addNearPlaces(final Context context,List<TripPoaDetailModel> models,Map<String,GooglePlace> placeMap, final String type){

        if(models==null)return ;
        for (Map.Entry<String,GooglePlace> entry:placeMap.entrySet()) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.NEAR_LIST);
            final  GooglePlace place = entry.getValue();
            // Stamps the tab type onto the GooglePlace object itself, so the place keeps that type
            // after this call.
            place.setType(type);
            model.googlePlace = place;
            model.clickListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // These type strings match the second values that buildSupportedTypes
                    // produces, so each tab reports its own analytics event; any other type
                    // reports nothing.
                    if("restaurant".equals(type)){
                        AnalysisReporter.report(53);
                    }else if("gas_station".equals(type)){
                        AnalysisReporter.report(59);
                    }else if("parking".equals(type)){
                        AnalysisReporter.report(55);
                    }

                    // A local list of installed map apps, separate from the outer row list. When
                    // none are installed a toast is shown; otherwise a chooser dialog is opened
                    // for navigation to the place.
                    List<MapAppModel> models = MapAppModel.getInstalledMapApps(context, place.getLocation(), place.getName());
                    if (models.isEmpty()) {
                        ToastUtils.showShortToast(context, "暂未安装地图应用");
                    } else {
                        DialogUtils.showMapNavigationDialog(context, models);
                    }
                }
            };
            models.add(model);
        }

    }

    /**
     * Adds the NEAR_TAB row only when there are nearby kinds, giving it the tab list from
     * buildSupportedTypes.
     */
    private static void addNearTab(List<TripPoaDetailModel> models,CPlanDetail.DetailContent detailDto){
        if(models==null||detailDto.nearby== null||detailDto.nearby.size()<=0)return;

        TripPoaDetailModel model = new TripPoaDetailModel();
        model.setType(TripPoaDetailModel.TripPoaDetailType.NEAR_TAB);
        model.setSupportedTypes(buildSupportedTypes(detailDto));
        models.add(model);
    }

    @NonNull
    public static ArrayList<TripSupportedTypes> buildSupportedTypes(CPlanDetail.DetailContent detailDto) {
        ArrayList<TripSupportedTypes> supportedTypes = new ArrayList<>();
        if(detailDto.nearby!=null){
            if(detailDto.nearby.contains("restaurant")){
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.RESTAURANT_NAME,"restaurant"));
            }
            if(detailDto.nearby.contains("gas")){
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.GAS_STATION_NAME,"gas_station"));
            }
            if(detailDto.nearby.contains("parking")){
                supportedTypes.add(new TripSupportedTypes(TripSupportedTypes.PARKING_NAME,"parking"));
            }
        }
        return supportedTypes;
    }

    /**
     * Appends a DES_DIVIDER row only when the list already has rows. Only models is read.
     */
    public static void addDivider(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto, Context context, PoaDetailIntentModel intentModel){
        if( models != null && models.size() > 0){
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_DIVIDER);
            models.add(model);
        }
    }

    /**
     * Adds a single BIBLES row with cell type 118 when the DTO reports safety content. Clicking it
     * opens the bible screen restricted to that type, with safety_contents as its tags.
     */
    private static void addBibleSafety(List<TripPoaDetailModel> models, final CPlanDetail.DetailContent detailDto, final Context context, final PoaDetailIntentModel intentModel){
        if (detailDto.has_safety()) {
            TripPoaDetailModel safety = new TripPoaDetailModel();
            safety.setType(TripPoaDetailModel.TripPoaDetailType.BIBLES);
            safety.bibles = new ArrayList<>();
            safety.bibles.add(TripUtils.createPoaDetailCell(118));
            safety.clickListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // When the poa's privileges forbid the bible screen, the privilege info text
                    // is posted on the default EventBus as a StringEvent and nothing is launched.
                    if (!(intentModel.getPoaData().privileges.canBible())){
                        StringEvent msg = new StringEvent(intentModel.getPoaData().privileges.info);
                        EventBus.getDefault().post(msg);
                        return;
                    }
                    PoaBibleIntentModel intent = new PoaBibleIntentModel();
                    intent.poaId = String.valueOf(intentModel.getPoaData().pid);
                    intent.tripId = intentModel.getTripId();
                    List<Integer> typeList = new ArrayList<>();
                    typeList.add(118);
                    intent.typeList = typeList;
                    intent.bibleTags = detailDto.safety_contents;
                    PoaBibleActivity.start(context, intent);
                }
            };
            models.add(safety);
        }
    }

    /**
     * Adds a single BIBLES row with cell type 200 when the DTO has diet data. Clicking it reports
     * event 38 and opens the dish type screen for this poa.
     */
    private static void addBibleDiet(List<TripPoaDetailModel> models, final CPlanDetail.DetailContent detailDto, final Context context, final PoaDetailIntentModel intentModel){
        if (detailDto.has_diet()) {
            TripPoaDetailModel diet = new TripPoaDetailModel();
            diet.setType(TripPoaDetailModel.TripPoaDetailType.BIBLES);
            diet.bibles = new ArrayList<>();
            diet.bibles.add(TripUtils.createPoaDetailCell(200));
            diet.clickListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    AnalysisHelper.trackEvent(38);
                    String title = "";
                    String location = "";
                    // The title and location come from the first POI when there is one. Otherwise
                    // the title falls back to the poa title and the location stays empty.
                    if (intentModel.getPoaData().pois != null && intentModel.getPoaData().pois.size() > 0 ){
                        title = intentModel.getPoaData().pois.get(0).poi_cname;
                        location= intentModel.getPoaData().pois.get(0).poi_location;
                    }else{
                        title =intentModel.getPoaData().title;
                    }
                    // detailDto.pid must be a numeric string, since Integer.valueOf throws
                    // otherwise.
                    DishTopTypeActivity.start(context,title,location,intentModel.getPoaData().mUrlCover,intentModel.getTripId(), Integer.valueOf(detailDto.pid),detailDto.diet_toptypes,detailDto.has_diet());
                }
            };
            models.add(diet);
        }
    }


    /**
     * Builds the hotel block from the merchandise list. Room names come from every merchandise,
     * but the check-in time and tips come only from the first merchandise's extra info.
     */
    private static void addHotelInfo(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto,Context context, PoaDetailIntentModel intentModel){

        if( detailDto == null || detailDto.merchandises == null || detailDto.merchandises.merchandises == null || detailDto.merchandises.merchandises.size() <= 0)
            return;
        Merchandises.Extra_info first_extra_info;
        ArrayList<Merchandises.Merchandise> mercs = detailDto.merchandises.merchandises;
        // The whole block depends on the first merchandise: if it has no extra info, nothing is
        // added, even when later merchandises do have some.
        if(mercs.get(0).getExtra_info()!= null){
            first_extra_info = detailDto.merchandises.merchandises.get(0).getExtra_info();
        }else{
            return;
        }

        List<String> rooms = new ArrayList<>();
        // Gathers std_type room names from every merchandise that has them, keeping merchandise
        // order, so duplicates across merchandises are kept.
        for (Merchandises.Merchandise merchandise : detailDto.merchandises.merchandises) {
            if(merchandise.getExtra_info() != null && merchandise.getExtra_info().getRoom() != null && merchandise.getExtra_info().getRoom().getStd_type() != null && merchandise.getExtra_info().getRoom().getStd_type().size() > 0){
                rooms.addAll(merchandise.getExtra_info().getRoom().getStd_type());
            }
        }
        StringBuilder strBld = new StringBuilder();
        for (String room : rooms) {
            strBld.append(room);
            strBld.append("");
        }
        if(strBld.toString().length()>0)
        strBld.deleteCharAt(strBld.length() - 1);

        if(first_extra_info!=null){

            //title
            if(first_extra_info.getRoom()!=null){
                // A divider goes before the hotel title only when the first merchandise has room
                // info. The title row is a wrapper that also carries the extra info object.
                addDivider(models,detailDto,context,intentModel);
                TripPoaDetailModelWrapper model = new TripPoaDetailModelWrapper();
                model.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_TITLE);
                model.setIcon(R.drawable.icon_consume_hotel);
                model.setTitle(HtmlUtils.wrapBold(""));
                model.setExtraInfo(first_extra_info);
                models.add(model);
                // The room heading and room list are added only when at least one room name was
                // collected.
                if(strBld.toString().length()>0){
                    TripPoaDetailModel roomTitle = new TripPoaDetailModel();
                    roomTitle.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_SECOND);
                    roomTitle.setDescription("");
                    models.add(roomTitle);

                    TripPoaDetailModel stdType = new TripPoaDetailModel();
                    stdType.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_THRID);
                    stdType.setDescription(strBld.toString());
                    models.add(stdType);
                }
            }

            //checkin
            if(first_extra_info.getHotel()!=null){
                // Check-in rows need only the hotel's checkin_end value. They are independent of
                // the room rows, so they can appear without a hotel title.
                if(!TextUtils.isEmpty(first_extra_info.getHotel().getCheckin_end())){
                    TripPoaDetailModel checkinTitle = new TripPoaDetailModel();
                    checkinTitle.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_SECOND);
                    checkinTitle.setDescription("");
                    models.add(checkinTitle);


                    TripPoaDetailModel checkinTime = new TripPoaDetailModel();
                    checkinTime.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_THRID);
                    String checkin = first_extra_info.getHotel().getCheckin_end();
                    // TripUtils.highlightMatch marks the check-in value inside the full sentence,
                    // so it stands out in the description.
                    checkinTime.setDescription(TripUtils.highlightMatch(context, "最晚入住的当地时间为" + checkin +",该时间后办理入住需提前联系酒店", checkin));
                    models.add(checkinTime);
                }

                //tips
                if(first_extra_info.getHotel().getTips() != null && first_extra_info.getHotel().getTips().size()>0){
                    TripPoaDetailModel tipsTitle = new TripPoaDetailModel();
                    tipsTitle.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_SECOND);
                    tipsTitle.setDescription("");
                    models.add(tipsTitle);
                    ArrayList<String> tips = first_extra_info.getHotel().getTips();
                    for (int i = 0 ; i< tips.size() ;i++) {
                        TripPoaDetailModel model = new TripPoaDetailModel();
                        model.setType(TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT);
                        model.setDescription(tips.get(i));
                        models.add(model);
                    }

                    TripPoaDetailModel tips_footer = new TripPoaDetailModel();
                    tips_footer.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_TIPS);
                    tips_footer.setIcon(R.drawable.icon_hotel_tips);
                    tips_footer.setDescription("住宿设施信息仅供参考，如有变更以现场为准");
                    models.add(tips_footer);
                }
            }
        }
    }


    /**
     * Adds a consume-level row only when the level text is non-empty. The text is passed through
     * formatLevel with bolding on.
     */
    private static void addConsumeLevel(List<TripPoaDetailModel> models, CPlanDetail.DetailContent detailDto) {
        if(!TextUtils.isEmpty(detailDto.getConsumeLevel())){
            String consumeLevel = formatLevel(detailDto.getConsumeLevel(),true).toString();


            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.icon_consume_level);
            model.setTitle(consumeLevel);
            models.add(model);
        }

    }

    @NonNull
    private static StringBuilder formatMinutes(int minutes,boolean isBolded) {

        StringBuilder builder = new StringBuilder(isBolded?HtmlUtils.wrapBold(""):"");
        int hour = minutes / 60;
        int remainderMin = minutes % 60;

        builder.append(hour == 0 ? "" : hour + "").append(remainderMin == 0 ? "" : remainderMin + "");
        return builder;
    }

    @NonNull
    private static StringBuilder formatLevel(String consumeLevel,boolean isBolded) {

        StringBuilder builder = new StringBuilder(isBolded?HtmlUtils.wrapBold(""):"");

        return builder.append(consumeLevel);
    }

    /**
     * Adds a DES_HEADER row holding the summary text when the summary is non-empty. The voice data
     * is attached only in MODE_VOICE.
     */
    private static void addSummary(int mode, List<TripPoaDetailModel> models,
                                   CPlanDetail.DetailContent detailDto) {
        if (!TextUtils.isEmpty(detailDto.summary)) {
            String summaryTitle = HtmlUtils.wrapBold("");
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_HEADER);
            model.setTitle(summaryTitle);
            model.setDescription(detailDto.summary);
            model.setIcon(R.drawable.cplan_detail_des);
            if (mode == MODE_VOICE) {
                model.voice = detailDto.voice;
            }
            models.add(model);
        }
    }
    /**
     * Adds a DES_WIKI row when encyclopedia data is present and has_encyclopedia equals 1. The row
     * shows the index text, a remark tip and an icon URL.
     */
    private static void addWiki(int mode, List<TripPoaDetailModel> models,
                                final CPlanDetail.DetailContent detailDto,final Context context) {
        if (detailDto.encyclopedia != null && detailDto.encyclopedia.getHas_encyclopedia() ==1) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_WIKI);
            model.setDescription(detailDto.encyclopedia.getEncyclopedia_index());
            model.setTip(detailDto.encyclopedia.getEncyclopedia_remark());
            model.setBibleUrl(detailDto.encyclopedia.getEncyclopedia_icon());
            models.add(model);

            // The listener is set after the row is added. This still works because the list holds
            // the same object reference.
            model.clickListener = new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    AnalysisReporter.report(1085);
                    DeepLinkRouter router1 = DeepLinkRouter.getInstance();
                    router1.route(context, detailDto.encyclopedia.getEncyclopedia_link());
                }
            };
            // Event 1084 is reported each time the row is built, and event 1085 each time it is
            // clicked, when the encyclopedia link is routed through DeepLinkRouter.
            AnalysisReporter.report(1084);

        }
    }

    /**
     * Adds the alert row only when the DTO has an alert and a positive duration. The row
     * description merges the optional alert info, an optional start time line and the unbolded
     * duration into a localized format string.
     */
    private static void addTimeAlert(List<TripPoaDetailModel> models,
                                     CPlanDetail.DetailContent detailDto, Context context) {
        if (detailDto.hasAlert()) {
            String duration = detailDto.duration;
            // A null duration counts as 0 and adds no row. A non-numeric duration throws
            // NumberFormatException.
            int intDuration = Integer.valueOf(duration == null ? "0" : duration);
            if (intDuration > 0) {
                String titleText = "";
                String durationText = formatMinutes(intDuration, false).toString();
                String startTimeText = "";
                // The start time line includes its own trailing newline, so the format string can
                // insert it directly before the duration.
                if(detailDto.isShowStartTime()){
                    startTimeText = "建议开始时间：" + detailDto.start_time + "\n";
                }
                // A non-empty alert_title replaces the default title text. Either way the title is
                // bolded.
                titleText = HtmlUtils.wrapBold(TextUtils.isEmpty(detailDto.alert_title)? titleText :  detailDto.alert_title );
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
                model.setIcon(R.drawable.poa_detail_time_alert);
                model.merchandises = detailDto.merchandises;
                model.setTitle(titleText);
                // The presence of alert_info decides which format resource is used; the second
                // format has no alert-info slot.
                if (detailDto.alert_info != null) {
                    String alertInfo = String.format(context.getString(R.string.cplan_detail_alert_time), detailDto.alert_info, startTimeText, durationText);
                    model.setDescription(alertInfo);
                } else {
                    String alertInfo = String.format(context.getString(R.string.cplan_detail_alert_time_without_alert_info), startTimeText, durationText);
                    model.setDescription(alertInfo);
                }
                models.add(model);
            }
        }
    }

    /**
     * Joins every start-end pair into one description. For [["09:00","12:00"],["14:00","18:00"]]
     * this gives "09:00-12:00, 14:00-18:00".
     */
    private static void addOpenTimes(List<TripPoaDetailModel> models,
                                     CPlanDetail.DetailContent detailDto) {
        if (detailDto.open_time_pairs != null && detailDto.open_time_pairs.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < detailDto.open_time_pairs.size(); i++) {
                String[] pairs = detailDto.open_time_pairs.get(i);
                if (pairs != null && pairs.length == 2) {
                    builder.append(pairs[0]);
                    builder.append("-");
                    builder.append(pairs[1]);
                }
                // The separator depends only on position, not on whether the pair was valid. A
                // null or malformed middle pair therefore still leaves ", " behind it, as in
                // "09:00-12:00, , 14:00-18:00".
                if (i + 1 < detailDto.open_time_pairs.size()) {
                    builder.append(", ");
                }
            }
            String openTime = HtmlUtils.wrapBold("");
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            model.setIcon(R.drawable.cplan_detail_open_time);
            model.setTitle(openTime);
            model.setDescription(builder.toString());
            models.add(model);
        }
    }

    /**
     * Adds a duration row using the same hour and remainder split as formatMinutes, without
     * bolding, and only for a positive duration. buildFullDetails calls it only when there is no
     * alert.
     */
    private static void addDuration(List<TripPoaDetailModel> models,
                                    CPlanDetail.DetailContent detailDto) {
        String duration = detailDto.duration;
        int intDuration = Integer.valueOf(duration == null ? "0" : duration);
        if (intDuration > 0) {
            String titleText = HtmlUtils.wrapBold("");
            TripPoaDetailModel durationModel = new TripPoaDetailModel();
            durationModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            durationModel.setIcon(R.drawable.cplan_detail_duration);
            durationModel.setTitle(titleText);

            int hour = intDuration / 60;
            int remainderMin = intDuration % 60;

            StringBuilder builder = new StringBuilder();
            builder.append(hour == 0 ? "" : hour + "").append(remainderMin == 0 ? "" : remainderMin + "");
            durationModel.setDescription(builder.toString());
            models.add(durationModel);
        }
    }

    /**
     * Adds a tips section from rich content, following the category order in tips_categorys.
     * Categories with no rich-content items are skipped. The section header is added once, before
     * the first category that qualifies, and it reports event 1086.
     */
    private static void addTips(List<TripPoaDetailModel> models,
                                CPlanDetail.DetailContent detailDto) {

        if(detailDto.tips != null && detailDto.tips.category != null&& ! detailDto.tips.category.isEmpty() && detailDto.tips_categorys != null && !detailDto.tips_categorys.isEmpty()){
            boolean canAddTitle = true;
            LinkedHashMap<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> categorys = detailDto.tips.category;
            if (categorys == null || categorys.isEmpty())
                return;
            for (String type : detailDto.tips_categorys) {
                int count = 0;
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> items = categorys.get(type);
                // Every name in tips_categorys must be a key of tips.category, because the items
                // list is iterated without a null check.
                for (CPlanDetail.DetailContent.TipCate.CategoryItem item : items) {
                    if (item.content_rich != null && !item.content_rich.isEmpty()) {
                        count++;
                    }
                }
                if(count <= 0)
                    continue;
                if (canAddTitle) {
                    TripPoaDetailModel tips = new TripPoaDetailModel();
                    tips.setType(TripPoaDetailModel.TripPoaDetailType.DES_TIPS);
                    tips.setIcon(R.drawable.cplan_detail_tips);
                    tips.setTitle(HtmlUtils.wrapBold(""));
                    models.add(tips);
                    AnalysisReporter.report(1086);
                    canAddTitle = false;
                }

                TripPoaDetailModel titleModel = new TripPoaDetailModel();
                titleModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_BANG_TITLE);
                titleModel.setIcon(R.drawable.cplan_detail_tips);
                titleModel.setDescription(type + "(" + detailDto.tips.category.get(type).size() + ")");
                titleModel.categories = items;
                // The description shown is the number of items that have rich content, not the
                // category's total size. A category of 3 items where 2 have rich content shows as
                // type(2).
                titleModel.setDescription(type + "(" + count + ")");
                models.add(titleModel);
                // only the first item with rich content contributes its first text entry
                for (CPlanDetail.DetailContent.TipCate.CategoryItem item : items) {
                    if (item.content_rich != null && !item.content_rich.isEmpty()) {
                        for (ContentEntity entity : item.content_rich) {
                            if ("text".equals(entity.getType())) {
                                TripPoaDetailModel rchModel = new TripPoaDetailModel();
                                rchModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_BANG_CONTENT);
                                rchModel.setIcon(R.drawable.cplan_detail_tips);
                                rchModel.setDescription(entity.getValue());
                                rchModel.categories = items;
                                rchModel.title = type;
                                models.add(rchModel);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Adds a tips section from plain content, in tips_categorys order. It adds one DES_TIPS header
     * and one disclaimer row before the first non-empty item, one TIP_TITLE per category that has
     * content, and one TIP_CONTENT row per non-empty item.
     */
    private static void addTipContents(List<TripPoaDetailModel> models,
                                CPlanDetail.DetailContent detailDto) {

        if(detailDto.tips != null && detailDto.tips.category != null&& ! detailDto.tips.category.isEmpty() && detailDto.tips_categorys != null && !detailDto.tips_categorys.isEmpty()){
            boolean canAddTitle = true;
            Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> categorys = detailDto.tips.category;
            if (categorys == null || categorys.isEmpty())
                return;
            for (String type : detailDto.tips_categorys) {
                // Reset for each category, so each category that has content gets its own title
                // row. canAddTitle stays false across categories once the section header is added.
                boolean showTitle = true;
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> items =categorys.get(type);
                for (CPlanDetail.DetailContent.TipCate.CategoryItem item : items) {
                    if (item.content != null && !item.content.isEmpty()) {
                        if (canAddTitle ) {
                            TripPoaDetailModel model = new TripPoaDetailModel();
                            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_TIPS);
                            model.setIcon(R.drawable.cplan_detail_tips);
                            model.setTitle(HtmlUtils.wrapBold(""));
                            models.add(model);
                            TripPoaDetailModel tipModel = new TripPoaDetailModel();
                            tipModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_HEADER);
                            tipModel.setIcon(R.drawable.cplan_detail_tips);
                            tipModel.setDescription("旅行信息变化较快，以下内容仅供参考！");
                            models.add(tipModel);
                            canAddTitle =  false;
                        }
                        if (showTitle ) {
                            TripPoaDetailModel titleModel = new TripPoaDetailModel();
                            titleModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_TITLE);
                            titleModel.setIcon(R.drawable.cplan_detail_tips);
                            titleModel.setDescription(type);
                            models.add(titleModel);
                            showTitle =  false;
                        }
                        TripPoaDetailModel model = new TripPoaDetailModel();
                        model.setType(TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT);
                        model.setIcon(R.drawable.cplan_detail_tips);
                        model.setDescription(item.content);
                        models.add(model);
                    }
                }
            }
        }
    }

    /**
     * Adds one BIBLES row per bible tag, each showing that tag. The rows share the DTO's bible URL
     * and poa id.
     */
    private static void addBibles(final List<TripPoaDetailModel> models,
                                  final CPlanDetail.DetailContent detailDto, final Context context, final PoaDetailIntentModel intentModel) {
        if (detailDto.hasBible()) {
            int tagsCount = detailDto.bible_contents.size();
            for (int i = 0; i < tagsCount; i++) {
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.bibles = new ArrayList<>();
                model.poaId = detailDto.pid;
                final TripDetail.BibleContent bibletag = detailDto.bible_contents.get(i);
                model.bibles.add(new BibleTypeInfo(bibletag.tag, R.drawable.timeline_bible_type));
                model.type = TripPoaDetailModel.TripPoaDetailType.BIBLES;
                model.bibleUrl = detailDto.bible_url;
                model.clickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        AnalysisHelper.trackEvent(19);
                        if (!(intentModel.getPoaData().privileges.canBible())){
                            StringEvent msg = new StringEvent(intentModel.getPoaData().privileges.info);
                            EventBus.getDefault().post(msg);
                            return;
                        }
                        PoaBibleIntentModel model = new PoaBibleIntentModel();
                        model.poaId = detailDto.pid;
                        model.tripId = intentModel.getTripId();
                        model.typeList = detailDto.bible_types;
                        model.bibleTags = detailDto.bible_contents;
                        // Opens the bible screen with all of the DTO's types and tags, starting at
                        // the tag of the row that was clicked. The click is first checked against
                        // the same privilege rule as the other bible rows.
                        PoaBibleActivity.startWithTag(context, model,bibletag.tag);
                    }
                };
                models.add(model);
            }
        }
    }


    /**
     * Adds address rows from the first POI only. Nothing is added when there are no POIs, the
     * first POI is null, or it has no English name.
     */
    private static void addPlaceAddress(int mode, List<TripPoaDetailModel> models,
                                        CPlanDetail.DetailContent detailDto, PoaDetailIntentModel intentModel) {
        if (detailDto.POIs == null || detailDto.POIs.size() == 0) {
            return;
        }
        POIInfo poi = detailDto.POIs.get(0);
        TripPoaDetailModel placeModel = new TripPoaDetailModel();
        // The English name gates the whole block, so a POI with only a Chinese name or only an
        // address adds no address rows.
        if (poi != null && !TextUtils.isEmpty(poi.poi_ename)) {
            placeModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            placeModel.setIcon(R.drawable.cplan_detail_place);
            String placeTitle = HtmlUtils.wrapBold("");
            placeModel.setTitle(placeTitle);
            models.add(placeModel);

            TripPoaDetailModel addressNameModel = new TripPoaDetailModel();
            addressNameModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_ADDRESS);
            addressNameModel.setTitle("");
            addressNameModel.setDescription(poi.poi_cname + " " + poi.poi_ename);
            models.add(addressNameModel);

            if (!TextUtils.isEmpty(poi.poi_address)) {
                TripPoaDetailModel addressModel = new TripPoaDetailModel();
                addressModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_ADDRESS);
                addressModel.setTitle("");
                addressModel.setDescription(poi.poi_address);
                models.add(addressModel);
            }

            // Coordinates are shown only when the poa unit allows it and the POI has both lat_lng
            // and a non-null coordinate description.
            if (intentModel.poaUnit.isShowCoord && poi.lat_lng != null) {
                String lat_lng = poi.getCoordDes();
                if (lat_lng != null) {
                    TripPoaDetailModel posModel = new TripPoaDetailModel();
                    posModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_ADDRESS);
                    posModel.setTitle("");
                    posModel.setDescription(lat_lng);
                    models.add(posModel);
                }
            }

            if (mode == MODE_VOICE) {
                TripPoaDetailModel addressGoAskModel = new TripPoaDetailModel();
                addressGoAskModel.setType(TripPoaDetailModel.TripPoaDetailType.DES_ADDRESS_GO_ASK);
                models.add(addressGoAskModel);
            }
        }
    }

    @NonNull
    private static String describePoiNames(String prefix, POIInfo poi) {
        String poiName = poi.poi_ename;
        String illustrateName = poi.poi_cname;
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(illustrateName)) {
            builder.append(HtmlUtils.wrapBold(prefix + "") + illustrateName);
        }
        if (!TextUtils.isEmpty(poiName)) {
            builder.append(poiName);
        }
        return builder.toString();
    }

}
