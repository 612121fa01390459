/*
 * Breaks a trip plan's detail entries into per-segment entries and builds map route models from
 * them. formatSteps walks each entry and takes one of three paths. A route whose steps carry
 * nested sub-steps is split into one new entry per step, an entry with transfers is split into one
 * entry per transfer, and any other entry is kept whole. Each produced entry goes to the
 * overridable splitStepBefore hook, and the original entry goes to splitStepAfter once its pieces
 * are done, so subclasses collect output in that order. formatPolyLine turns an entry into a
 * MapModel appended to the shared mMapRouteLists, which getMapRouteLists exposes.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.text.TextUtils
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.dorletix.trip.controller.typeicon.TripConstants
import com.dorletix.android.ui.template.base.BaseFragment
import com.dorletix.googlemap.util.GeoUtils
import com.dorletix.android.dorletix.trip.model.CPlanDetail
import com.dorletix.googlemap.model.LatLng
import com.dorletix.googlemap.model.MapModel
import com.dorletix.googlemap.model.MapStep
import com.dorletix.googlemap.model.POIInfo

/**
 * 此类用于拆分traffic
 */
open class PoaTrafficBaseFragment : BaseFragment() {

    /**
     * Receives one MapModel per formatPolyLine call that passes the POI check. Nothing in this
     * class clears it, so a second formatSteps call appends after the routes from the first call.
     */
    var mMapRouteLists: MutableList<MapModel>? = ArrayList()

    fun getMapRouteLists(): MutableList<MapModel>? = mMapRouteLists

    /**
     * Entries in data.dataList are changed in place (type fields, distance, mapIndex), and a null
     * data or list does nothing. The counter i advances once per formatPolyLine call in the step
     * and whole-entry paths, so each map route gets the next index.
     */
    fun formatSteps(data: CPlanDetail?) {
        // 地图序号，每生成一段路线递增
        var i = 0
        data?.dataList?.forEach { content ->
            var steps: ArrayList<CPlanDetail.DetailContent.Step>? = null
            try {
                if (content != null) {
                    // Only the first route's first leg is read. A missing list or index throws
                    // inside the try and leaves steps null, which sends the entry down the
                    // transfer or whole-entry path.
                    steps = content?.directions?.routes?.get(0)?.legs?.get(0)?.steps
                }
            } catch (e: Exception) {

            }

            // Entries with drive_place_holder == 1 are rewritten to type "4" and sub type "18"
            // before splitting, so every path below sees the rewritten type.
            if (content.drive_place_holder == 1) {
                content.sub_type = "18"
                content.sub_type_name = "出租车"
                content.type = "4"
            }

            //分割每一天的step
            if (steps != null && hasSubSteps(steps)) {
                // Runs only when at least one step has nested sub-steps; then every step,
                // including those without any, becomes its own entry. With three steps, j = 0
                // keeps the original start POI, j = 2 keeps the original end POI, and j = 1 takes
                // both ends from its own or its neighbours' stops.
                for (j in steps!!.indices) {
                    //每个j 都要开辟一个新的CPlanDetail.DetailContent
                    val newData = CPlanDetail.DetailContent()
                    newData.POIs = ArrayList<POIInfo>()
                    val poi1 = POIInfo()
                    val poi2 = POIInfo()

                    newData.directions = CPlanDetail.DetailContent.Directions()
                    //routes赋值
                    newData.directions.routes = ArrayList<CPlanDetail.DetailContent.Route>()
                    val route = CPlanDetail.DetailContent.Route()
                    // The end of the first piece is this step's arrival stop when the step is
                    // transit, otherwise the next step's departure stop. With a single step,
                    // steps[j + 1] throws and the catch falls back to the entry's second POI name,
                    // whose coordinates are filled in further down.
                    if (j == 0) {   //第一截路  保留之前POI.get(0)的数据


                        poi1.poi_cname = content.POIs.get(0).poi_cname
                        poi1.poi_ename = content.POIs.get(0).poi_ename
                        poi1.poi_address = content.POIs.get(0).poi_address
                        poi1.lat_lng = content.POIs.get(0).lat_lng
                        if((steps[j].travel_mode == "TRANSIT")){
                            poi2.poi_cname = steps[j].transit_details?.let { it.arrival_stop.toString() }
                            poi2.poi_ename = steps[j].transit_details?.let { localName(it.sjb_arrival_stop).toString() }
                            poi2.poi_address = steps[j].transit_details.arrival_stop
                            poi2.lat_lng = steps[j].end_location?.toList()
                        }else{
                            try {
                                poi2.poi_cname = steps[j + 1].transit_details?.let { it.departure_stop.toString() }
                                poi2.poi_ename = steps[j + 1].transit_details?.let { localName(it.sjb_departure_stop).toString() }
                                poi2.poi_address = steps[j + 1].transit_details.departure_stop
                                poi2.lat_lng = steps[j + 1].start_location?.toList()
                            } catch (e: Exception) {
                                poi2.poi_cname = content.POIs.get(1).poi_cname
                                poi2.poi_ename = content.POIs.get(1).poi_ename
                                poi2.poi_address = content.POIs.get(1).poi_address
                            }
                        }

                        // Fixed flag, start time and helpful hints from the original route are
                        // carried only by the first piece; later pieces leave them unset.
                        newData.fixed = content.fixed
                        newData.start_time = content.start_time
                        try {
                            route.sjb_helpful_hints = content.directions.routes.get(0).sjb_helpful_hints
                        } catch (e: Exception) {

                        }
                    } else if (j == steps!!.size - 1) { //最后一截路  保留之前POI.get(1)的数据

                        // Mirror of the first piece: the start is this step's departure stop when
                        // it is transit, otherwise the previous step's arrival stop, falling back
                        // to the entry's first POI name when that lookup throws.
                        if(steps[j].travel_mode == "TRANSIT"){
                            poi1.poi_cname = steps[j].transit_details?.let { it.departure_stop.toString() }
                            poi1.poi_ename = steps[j].transit_details?.let { localName(it.sjb_departure_stop).toString() }
                            poi1.poi_address = steps[j].transit_details.departure_stop
                            poi1.lat_lng = steps[j].start_location?.toList()
                        }else {
                            try {
                                poi1.poi_cname = steps[j - 1].transit_details?.let { it.arrival_stop.toString() }
                                poi1.poi_ename = steps[j - 1].transit_details?.let { localName(it.sjb_arrival_stop).toString() }
                                poi1.poi_address = steps[j - 1].transit_details.arrival_stop
                                poi1.lat_lng = steps[j - 1].end_location?.toList()
                            } catch (e: Exception) {
                                poi1.poi_cname = content.POIs.get(0).poi_cname
                                poi1.poi_ename = content.POIs.get(0).poi_ename
                                poi1.poi_address = content.POIs.get(0).poi_address
                            }
                        }

                        poi2.poi_cname = content.POIs.get(1).poi_cname
                        poi2.poi_ename = content.POIs.get(1).poi_ename
                        poi2.poi_address = content.POIs.get(1).poi_address
                        poi2.lat_lng = content.POIs.get(1).lat_lng
                    } else {
                            // Middle pieces put the stop name joined with its local name into
                            // poi_cname and leave poi_ename unset. For a non-transit step both
                            // neighbours are read in one try, so a throw part-way keeps whatever
                            // was already assigned; missing coordinates are filled from the parent
                            // POIs below.
                            if(steps[j].travel_mode == "TRANSIT"){
                                poi1.poi_cname = steps[j].transit_details?.let { it.departure_stop + localName(it.sjb_departure_stop) }
                                poi1.poi_address = steps[j].transit_details.departure_stop
                                poi1.lat_lng = steps[j].start_location?.toList()
                                poi2.poi_cname = steps[j].transit_details?.let { it.arrival_stop + localName(it.sjb_arrival_stop) }
                                poi2.poi_address = steps[j].transit_details.arrival_stop
                                poi2.lat_lng = steps[j].end_location?.toList()
                            }else{
                                try {
                                    poi1.poi_cname = steps[j - 1].transit_details?.let { it.arrival_stop + localName(it.sjb_arrival_stop) }
                                    poi1.poi_address = steps[j - 1].transit_details.arrival_stop
                                    poi1.lat_lng = steps[j - 1].end_location?.toList()
                                    poi2.poi_cname = steps[j + 1].transit_details?.let { it.departure_stop + localName(it.sjb_departure_stop) }
                                    poi2.poi_address = steps[j + 1].transit_details.departure_stop
                                    poi2.lat_lng = steps[j + 1].start_location?.toList()
                                } catch (e: Exception) {

                                }


                            }


                    }

                    newData.type = content.type
                    // The step's transit details are copied even for non-transit steps. Transit
                    // steps get their mode code from the vehicle type and others from the travel
                    // mode string, and only transit pieces keep the country code.
                    newData.transit_details = steps!!.get(j).transit_details
                    if ("TRANSIT".equals(steps!!.get(j).travel_mode, true)) {

                        newData.sub_type = TripConstants.getModeCode(steps!!.get(j).transit_details?.line?.vehicle?.type).toString()
                        newData.country_code = content.country_code
                        newData.type_name = "TRANSIT"
                    } else {
                        newData.sub_type = TripConstants.getModeCode(steps!!.get(j).travel_mode).toString()
                        newData.country_code = ""
                    }

                    newData.sub_type_name = steps!!.get(j).travel_mode
                    try {
                        // Divides the step duration by 60 and rounds up, so "125" gives "3"; a
                        // missing or non-numeric value gives "0".
                        newData.duration = (Math.ceil(Integer.parseInt(steps!!.get(j).duration.value).toDouble() / 60.0)).toInt().toString()
                    } catch (e: Exception) {
                        newData.duration = "0"
                    }
                    newData.distance = steps!!.get(j).distance.value
                    newData.html_instructions = steps!!.get(j).html_instructions
                    //overview_polyline赋值
                    val polyline = CPlanDetail.DetailContent.OverviewPolyline()
                    polyline.points = steps!!.get(j).polyline?.points
                    // A step without its own polyline borrows the original route's overview
                    // polyline, but only when one endpoint lacked coordinates. After that, a
                    // missing endpoint coordinate takes the parent's first or second POI
                    // coordinate.
                    if(poi1.lat_lng == null || poi2.lat_lng == null){
                        if(polyline.points == null || polyline.points!!.isBlank()){
                            try{
                                polyline.points = content.directions.routes.get(0).overview_polyline.points
                            }catch (e:Exception){

                            }

                        }
                    }
                    if(poi1.lat_lng == null){
                        poi1.lat_lng = content.POIs.get(0).lat_lng
                    }
                    if(poi2.lat_lng == null){
                        poi2.lat_lng = content.POIs.get(1).lat_lng
                    }
                    newData.POIs.add(poi1)
                    newData.POIs.add(poi2)
                    route.overview_polyline = polyline
                    newData.directions.routes.add(route)

                    //legs赋值
                    route.legs = ArrayList<CPlanDetail.DetailContent.Route.Leg>()
                    val leg = CPlanDetail.DetailContent.Route.Leg()
                    // The piece's single leg holds the step's nested sub-steps, which
                    // formatPolyLine later reads as routes[0].legs[0].steps to build the
                    // turn-by-turn MapSteps.
                    route.legs.add(leg)
                    leg.steps = steps!!.get(j).steps

                    var subSteps = steps!!.get(j).steps
                    newData.mapIndex = i
                    // Each piece reaches splitStepBefore with its mapIndex already set and before
                    // its map route is built; splitStepAfter gets the original entry only once all
                    // its pieces are done.
                    splitStepBefore(newData)
                    i++
                    formatPolyLine(newData)
                }
                //分割每一天的step
                splitStepAfter(content)
            } else if (hasStationChange(content.directions)) {//地铁拼接
                // Each transfer becomes an entry passed to splitStepBefore, but none gets its own
                // map route. All of them share the current mapIndex, and a single route is built
                // from the original entry after the loop.
                val transfers = content.directions.transfers
                for (j in transfers.indices) {
                    //每个j 都要开辟一个新的CPlanDetail.DetailContent
                    val newData = CPlanDetail.DetailContent()
                    newData.POIs = ArrayList<POIInfo>()
                    val poi1 = POIInfo()
                    val poi2 = POIInfo()

                    newData.directions = CPlanDetail.DetailContent.Directions()
                    //routes赋值
                    newData.directions.routes = ArrayList<CPlanDetail.DetailContent.Route>()
                    val route = CPlanDetail.DetailContent.Route()
                    newData.directions.routes.add(route)

                    newData.images = transfers[j].images
                    newData.bigImages = transfers[j].images
                    newData.summary = transfers[j].station_change_desc

                    if (j == 0) {   //第一截路  保留之前POI.get(0)的数据
                        poi1.poi_cname = content.POIs.get(0).poi_cname
                        poi1.poi_ename = content.POIs.get(0).poi_ename
                        poi1.lat_lng = content.POIs.get(0).lat_lng
                        poi2.poi_cname = transfers[j].station_end
                        poi2.lat_lng = content.POIs.get(1).lat_lng

                        // For the first piece, tips, images and summary from the original entry
                        // replace the transfer's own images and description set just above.
                        newData.tips = content.tips
                        newData.images = content.images
                        newData.bigImages = content.bigImages
                        newData.summary = content.summary

                        newData.fixed = content.fixed
                        newData.start_time = content.start_time
                        try {
                            route.sjb_helpful_hints = content.directions.routes.get(0).sjb_helpful_hints
                        } catch (e: Exception) {

                        }
                    } else if (j == transfers.size - 1) { //最后一截路  保留之前POI.get(1)的数据
                        // Station names come from the transfer, but every piece, the first
                        // included, uses the original start and end coordinates, so all pieces
                        // share the same two map points.
                        poi1.poi_cname = transfers[j].station_start
                        poi1.lat_lng = content.POIs.get(0).lat_lng
                        poi2.poi_cname = content.POIs.get(1).poi_cname
                        poi2.poi_ename = content.POIs.get(1).poi_ename
                        poi2.lat_lng = content.POIs.get(1).lat_lng
                    } else {
                            poi1.poi_cname = transfers[j].station_start
                            poi1.lat_lng = content.POIs.get(0).lat_lng
                            poi2.poi_cname = transfers[j].station_end
                            poi2.lat_lng = content.POIs.get(1).lat_lng
                    }

                    newData.POIs.add(poi1)
                    newData.POIs.add(poi2)
                    newData.type = content.type
                    // A blank sub type or sub name falls back to the fixed defaults "15" and "步行".
                    newData.sub_type = if (transfers[j].sub_type.isNullOrBlank()) "15" else transfers[j].sub_type
                    newData.sub_type_name = if (transfers[j].sub_name.isNullOrBlank()) "步行" else transfers[j].sub_name
                    try {
                        // Same divide-by-60-and-round-up rule as the step path: "90" becomes "2",
                        // and an unparsable value becomes "0".
                        newData.duration = (Math.ceil(Integer.parseInt(transfers[j].duration).toDouble() / 60.0)).toInt().toString()
                    } catch (e: Exception) {
                        newData.duration = "0"
                    }

                    // A blank change type is treated as a manual transit piece, with a
                    // TransitDetails built from the transfer's stop count, direction and line
                    // name. "0" and "1" mark a station change with different instruction texts,
                    // and any other value leaves type_name unset.
                    if (transfers[j].station_change_type.isNullOrBlank()) {
                        newData.type_name = "TRANSIT_MANUAL"

                        newData.transit_details = CPlanDetail.DetailContent.TransitDetails()
                        if (transfers[j].station_num.isNullOrEmpty()) {
                            newData.transit_details.num_stops = 0
                        } else {
                            newData.transit_details.num_stops = transfers[j].station_num.toInt()
                        }
                        newData.transit_details.headsign = transfers[j].direction
                        newData.transit_details.line = CPlanDetail.DetailContent.Line()
                        newData.transit_details.line.name = transfers[j].line_name
                        newData.transit_details.line.short_name = transfers[j].line_name
                    } else if ("0".equals(transfers[j].station_change_type)) {
                        newData.type_name = "CHANGE"
                        newData.html_instructions = "同站换乘"
                    } else if ("1".equals(transfers[j].station_change_type)) {
                        newData.type_name = "CHANGE"
                        newData.html_instructions = "异站换乘"
                    }

                    newData.mapIndex = i
                    splitStepBefore(newData)
                }
                i++
                formatPolyLine(content)
                splitStepAfter(content)
            } else {
                // Distance comes from the first leg, or becomes null when any link is missing. The
                // entry itself is passed to both hooks and to formatPolyLine.
                content.distance = content?.directions?.routes?.getOrNull(0)?.legs?.getOrNull(0)?.distance?.value
                content.mapIndex = i
                splitStepBefore(content)
                i++
                formatPolyLine(content)
                splitStepAfter(content)
            }

        }
    }

    /**
     * Builds one MapModel from an entry. The route line is the decoded overview polyline of the
     * first route, or a line through the POI coordinates when that string is empty. The step list
     * comes from the first leg, and errors reading either source are swallowed, leaving the POI
     * fallback or an empty step list.
     */
    fun formatPolyLine(content: CPlanDetail.DetailContent) {
        var polylineStr: String? = null
        var steps = ArrayList<CPlanDetail.DetailContent.Step>()
        try {
            if (content.directions != null && content.directions.routes != null && content.directions.routes.size > 0) {
                polylineStr = content.directions.routes.get(0).overview_polyline.points
            }
        } catch (e: Exception) {

        }
        try {
            if (content.directions != null && content.directions.routes != null && content.directions.routes.size > 0) {
                steps.clear()
                steps.addAll(content.directions.routes.get(0).legs.get(0).steps)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // An entry without POIs shows a toast and adds no route, so later mapIndex values no
        // longer match positions in mMapRouteLists. The fragment must be attached to an activity
        // at this point.
        if (content.POIs == null || content.POIs.size == 0) {
            ToastUtils.showShortToast(this.activity!!, "暂无路径")
            return
        }
        val mapPolyline: ArrayList<LatLng>
        if (!TextUtils.isEmpty(polylineStr)) {
            mapPolyline = GeoUtils.decodePolyline(polylineStr!!)
        } else {
            mapPolyline = getPolyLine(content.POIs)
        }

        val mapStepLists = ArrayList<MapStep>()
        steps.forEach { step ->
            var mapPoints = step.polyline
            if (mapPoints != null && !TextUtils.isEmpty(mapPoints.points)) {
                var stepPolyline = GeoUtils.decodePolyline(mapPoints.points)
                val mapStep = MapStep().apply {
                    travel_mode = step.travel_mode
                    stepPolylines = stepPolyline
                    this.html_instructions = step.html_instructions
                    maneuver = step.maneuver
                    distance = step.distance.text
                }


                mapStepLists.add(mapStep)

            }
        }
        // Step details are all-or-nothing: if any step lacks a polyline, for example two of three
        // decoded, the list is cleared and the model carries no steps.
        if (mapStepLists.size != steps.size) {
            mapStepLists.clear()
        }

        val mapPois = getPolyLine(content.POIs)

        mMapRouteLists!!.add(MapModel().apply {
            // sub_type must be a numeric string here; the start and end names come from the first
            // and last POI.
            type = content.sub_type.toInt()
            routeList = mapPolyline
            startPoiName = content.POIs[0]?.poi_cname
            endPoiName = content.POIs[content.POIs.size - 1]?.poi_cname
            poiList = mapPois
            this.steps = mapStepLists
        })


    }
    /**
     * Hook called with each produced entry before its map route is built; empty here, so
     * subclasses decide what to keep.
     */
    open fun splitStepBefore(content: CPlanDetail.DetailContent) {

    }

    /**
     * Hook called with the original entry after all its pieces have gone through splitStepBefore;
     * empty here.
     */
    open fun splitStepAfter(content: CPlanDetail.DetailContent) {

    }

    /**
     * Collects each POI's latLng in list order; a null list yields an empty line.
     */
    private fun getPolyLine(POIs: ArrayList<POIInfo>?): ArrayList<LatLng> {
        var polylineList = ArrayList<LatLng>()
        POIs?.forEach {
            polylineList.add(it.latLng)
        }
        return polylineList
    }

    /**
     * True as soon as one step has a non-empty nested steps list; an empty list gives false.
     */
    private fun hasSubSteps(steps: ArrayList<CPlanDetail.DetailContent.Step>): Boolean {
        steps.forEach {
            if (it.steps != null && it.steps.size > 0) {
                return true
            }
        }

        return false
    }

    /**
     * Maps null or blank names to "", so concatenation never adds the text "null".
     */
    private fun localName(name: String?): String {
        if (name == null || name.isBlank()) {
            return ""
        }
        return name
    }

    /**
     * True only when transfers exists and holds at least one element.
     */
    private fun hasStationChange(directions: CPlanDetail.DetailContent.Directions?): Boolean {

        if (directions == null) {
            return false
        }

        if (directions.transfers == null) {
            return false
        }

        return directions.transfers.size > 0
    }
}
