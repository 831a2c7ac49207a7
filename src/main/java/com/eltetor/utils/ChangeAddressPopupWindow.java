/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city and a
 * district, and reports the chosen names and ids to an OnAddressListener. The constructor loads a
 * JSON asset and flattens it into name and id maps, each keyed by the parent's name or id. It then
 * fills the province list and positions all three wheels before attaching their listeners. Moving
 * a wheel rewrites the shared str* selection fields and rebuilds the lists of the wheels below it,
 * each time with a fresh adapter starting at index 0. Those fields reach the listener only when
 * the complete view is tapped.
 */
package com.eltetor.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltetor.ui.custom.wheelview.OnWheelChangedListener;
import com.eltetor.ui.custom.wheelview.OnWheelScrollListener;
import com.eltetor.ui.custom.wheelview.WheelView;
import com.eltetor.ui.custom.wheelview.adapter.AbstractWheelTextAdapter1;
import com.todaycity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private final WheelView addressProvince;
    private final WheelView addressCity;
    private final WheelView addressArea;
    private final LinearLayout selectAddressLayout;
    private final LinearLayout selectAddressChild;
    private final TextView cancel;
    private final TextView complete;

    private JSONObject jsonObj;
    private String[] provincesData;
    private String[] provincesIdData;
    /**
     * Cities per province: names here are keyed by province name, and ids in citiesIdData are
     * keyed by province id; entries at the same index in the two arrays belong together.
     */
    private Map<String, String[]> citiesData = new HashMap<String, String[]>();
    private Map<String, String[]> citiesIdData = new HashMap<String, String[]>();
    /**
     * Districts per city, keyed by city name here and by city id in areasIdData; a later city with
     * the same name or id in the JSON replaces the earlier entry.
     */
    private Map<String, String[]> areasData = new HashMap<String, String[]>();
    private Map<String, String[]> areasIdData = new HashMap<String, String[]>();

    /**
     * Backing lists of the wheels. Each adapter holds a reference to its list, so initCities and
     * initAreas refill these lists in place, and each id list must stay index-aligned with its
     * name list.
     */
    private ArrayList<String> arrProvince = new ArrayList<String>();
    private ArrayList<String> arrCity = new ArrayList<String>();
    private ArrayList<String> arrArea = new ArrayList<String>();

    private ArrayList<String> arrProvinceId = new ArrayList<String>();
    private ArrayList<String> arrCityId = new ArrayList<String>();
    private ArrayList<String> arrAreaId = new ArrayList<String>();

    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;
    private AddressTextAdapter areaAdapter;
    /**
     * Current selection, written by the wheel listeners, initCities, initAreas and the get*Item
     * lookups, and handed unchanged to the listener on completion.
     */
    private String strProvince = "";
    private String strCity = "";
    private String strArea = "";

    private String strProvinceId = "";
    private String strCityId = "";
    private String strAreaId = "";

    /**
     * Text sizes for the item matching the selection and for every other item, applied by
     * setTextViewSize and passed to each adapter.
     */
    private int maxsize = 14;
    private int minsize = 12;

    /**
     * Gives maxsize to each item view whose text equals the given text and minsize to the rest,
     * over the views the adapter reports. The listeners pass "0" after resetting a wheel, so only
     * an item whose text is exactly "0" would be enlarged then.
     */
    public void setTextViewSize(String curriteItemText, AddressTextAdapter adapter) {
        List<?> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {

                textvew.setTextSize(minsize);
            }
        }
    }

    private OnAddressListener onAddressListener;

    public void setAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    @Override
    public void onClick(View v) {
        // Complete forwards the six selection fields and then falls through to dismiss; cancel
        // only reaches dismiss.
        if (v == complete) {
            if (onAddressListener != null) {
                onAddressListener.onClick(strProvince, strCity, strArea, strProvinceId, strCityId, strAreaId);
            }
        } else if (v == cancel) {
            // only dismisses
        } else if (v == selectAddressChild) {
            // Taps on the inner panel return here without dismissing, so of the three views wired
            // to this listener, only complete and cancel close the popup.
            return;
        }

        dismiss();
    }

    public interface OnAddressListener {
        void onClick(String province, String city, String area, String provinceId, String cityId, String areaId);
    }

    public ChangeAddressPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.select_address_pop, null);
        addressProvince = (WheelView) view.findViewById(R.id.address_province);
        addressCity = (WheelView) view.findViewById(R.id.address_city);
        addressArea = (WheelView) view.findViewById(R.id.address_area);
        selectAddressLayout = (LinearLayout) view.findViewById(R.id.select_address_layout);
        selectAddressChild = (LinearLayout) view.findViewById(R.id.select_address_child);
        cancel = (TextView) view.findViewById(R.id.cancel);
        complete = (TextView) view.findViewById(R.id.complete);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions plus the translucent dark background makes the popup
        // cover the whole window, and being focusable lets it take input.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        selectAddressChild.setOnClickListener(this);
        cancel.setOnClickListener(this);
        complete.setOnClickListener(this);
        // Order matters: initData needs the parsed jsonObj, initProvinces needs provincesData, and
        // the wheel setup below needs the filled lists.
        initJsonData();
        initData();
        initProvinces();
        // The wheels are first positioned here, from whatever strProvince, strCity and strArea hold
        // at this point; a later setAddress call moves them again.
        provinceAdapter = new AddressTextAdapter(context, arrProvince, getProvinceItem(strProvince), maxsize, minsize);
        addressProvince.setVisibleItems(5);
        addressProvince.setViewAdapter(provinceAdapter);
        // On first construction strProvince is empty, so the getProvinceItem call in the adapter
        // line missed and set strProvince to the hard-coded name; this call then finds that name's
        // index. The id lookup on the next line misses on the empty id, sets strProvinceId to "1"
        // and moves the wheel to 0.
        addressProvince.setCurrentItem(getProvinceItem(strProvince));
        addressProvince.setCurrentItem(getProvinceIdItem(strProvinceId));
        // initCities overwrites strCity and strCityId with the list's first entry, so getCityItem
        // just below returns index 0.
        initCities(citiesData.get(strProvince), citiesIdData.get(strProvinceId));
        cityAdapter = new AddressTextAdapter(context, arrCity, getCityItem(strCity), maxsize, minsize);
        addressCity.setVisibleItems(5);
        addressCity.setViewAdapter(cityAdapter);
        addressCity.setCurrentItem(getCityItem(strCity));
        addressCity.setCurrentItem(getCityIdItem(strCityId));
        // initAreas likewise resets strArea, and strAreaId when ids exist, to the first district.
        initAreas(areasData.get(strCity), areasIdData.get(strCityId));
        areaAdapter = new AddressTextAdapter(context, arrArea, getAreaItem(strArea), maxsize, minsize);
        addressArea.setVisibleItems(5);
        addressArea.setViewAdapter(areaAdapter);
        addressArea.setCurrentItem(getAreaItem(strArea));
        addressArea.setCurrentItem(getAreaIdItem(strAreaId));
        // Listeners are attached only after the initial positioning, so the setCurrentItem calls
        // above never run them.
        addressProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String[] cities = null;
                String proName = (String) provinceAdapter.getItemText(wheel
                        .getCurrentItem());
                // The id is read by wheel index from arrProvinceId, which works because
                // initProvinces fills it in step with arrProvince.
                String proId = provincesData == null ? "" : (arrProvinceId
                        .get(wheel.getCurrentItem()));
                strProvince = proName;

                cities = citiesData.get(proName);
                strProvinceId = proId;
                setTextViewSize(strProvince, provinceAdapter);
                String[] citiesId = citiesIdData.get(proId);
                // Cities are found by province name and their ids by province id; when the name
                // has no entry, initCities falls back to the hard-coded province's cities.
                initCities(cities, citiesId);
                cityAdapter = new AddressTextAdapter(context, arrCity, 0, maxsize,
                        minsize);
                addressCity.setVisibleItems(5);
                addressCity.setViewAdapter(cityAdapter);
                addressCity.setCurrentItem(0);
                setTextViewSize("0", cityAdapter);
                // Districts follow the first city of the new list. The id key is taken from
                // citiesId[0] directly; when it is null the HashMap lookup returns null, so
                // initAreas empties the district id list.
                String[] areas = areasData.get(arrCity.isEmpty() ? null : arrCity.get(0));
                String[] areasId = areasIdData.get(citiesId == null || citiesId.length == 0 ? null : citiesId[0]);
                initAreas(areas, areasId);
                areaAdapter = new AddressTextAdapter(context, arrArea, 0, maxsize,
                        minsize);
                addressArea.setVisibleItems(5);
                addressArea.setViewAdapter(areaAdapter);
                addressArea.setCurrentItem(0);
                setTextViewSize("0", areaAdapter);
            }
        });

        // Sizes are re-applied once scrolling settles, using whatever item the wheel ended on.
        addressProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) provinceAdapter
                        .getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, provinceAdapter);
            }
        });

        addressCity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(wheel
                        .getCurrentItem());
                // The city id is read by the same index from arrCityId, kept aligned with arrCity
                // by initCities.
                String id = areasData == null ? "" : (arrCityId.get(wheel
                        .getCurrentItem()));
                strCity = currentText;
                strCityId = id;
                setTextViewSize(strCity, cityAdapter);

                // Changing city rebuilds only the district wheel; the province selection is left
                // as it is.
                String[] areas = areasData.get(currentText);
                String[] areasId = areasIdData.get(id);

                initAreas(areas, areasId);
                areaAdapter = new AddressTextAdapter(context, arrArea, 0, maxsize,
                        minsize);
                addressArea.setVisibleItems(5);
                addressArea.setViewAdapter(areaAdapter);
                addressArea.setCurrentItem(0);
                setTextViewSize("0", areaAdapter);
            }
        });

        addressCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, cityAdapter);
            }
        });

        addressArea.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                strArea = currentText;
                // strAreaId comes from arrAreaId at the wheel index, so this relies on the
                // district id list being as long as the name list.
                strAreaId = arrAreaId.get(wheel.getCurrentItem());
                setTextViewSize(currentText, areaAdapter);
            }
        });

        addressArea.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, areaAdapter);
            }
        });
    }

    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        /**
         * The same list object the popup refills, so the item count and texts always follow its
         * current contents.
         */
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.temp_value);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenation turns a null entry into the text "null" instead of returning null.
            return list.get(index) + "";
        }
    }

    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            // The JSON is loaded through the class loader by its path inside the packaged app, not
            // through the asset manager.
            InputStream is = context.getClass().getClassLoader().getResourceAsStream("assets/province.json");
            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buf)) != -1) {
                // The bytes are collected first and decoded as UTF-8 in one pass.
                bos.write(buf, 0, len);
            }
            sb.append(bos.toString("utf-8"));
            is.close();
            jsonObj = new JSONObject(sb.toString());
        } catch (IOException | JSONException e) {
            // On an IOException or JSONException only the stack trace is printed, and jsonObj
            // keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Expects a "citylist" array of provinces with provinceName and id, each holding a "citys"
     * array of cities with cityName and id, each holding a "districts" array with districtName and
     * id.
     */
    private void initData() {
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("citylist");
            provincesData = new String[jsonArray.length()];
            provincesIdData = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("provinceName");// 省名字
                String proId = jsonP.getString("id");

                provincesData[i] = province;
                provincesIdData[i] = proId;
                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("citys");
                } catch (JSONException e1) {
                    // A province without "citys" keeps its name and id in the province arrays but
                    // gets no map entries, so selecting it sends initCities down its fallback.
                    continue;
                }
                String[] cityNames = new String[jsonCs.length()];
                String[] cityIds = new String[jsonCs.length()];
                for (int j = 0; j < cityNames.length; j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("cityName");// 市名字
                    String id = jsonCity.getString("id");
                    cityNames[j] = city;
                    cityIds[j] = id;
                    JSONArray jsonAreas = null;
                    try {
                        jsonAreas = jsonCity.getJSONArray("districts");
                    } catch (JSONException e) {
                        // A city without "districts" keeps its name and id, but no district entry
                        // is stored, so initAreas receives null and empties the district wheel.
                        continue;
                    }

                    String[] areas = new String[jsonAreas.length()];
                    String[] areaIds = new String[jsonAreas.length()];
                    for (int k = 0; k < jsonAreas.length(); k++) {
                        String area = jsonAreas.getJSONObject(k).getString("districtName");
                        String areaId = jsonAreas.getJSONObject(k).getString("id");
                        areas[k] = area;
                        areaIds[k] = areaId;
                    }
                    areasData.put(city, areas);
                    areasIdData.put(id, areaIds);
                }

                citiesData.put(province, cityNames);
                citiesIdData.put(proId, cityIds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is dropped once flattened; only the maps and arrays are used afterwards.
        jsonObj = null;
    }

    /**
     * Appends to the lists rather than replacing them, so it is meant to run once, from the
     * constructor.
     */
    private void initProvinces() {
        int length = provincesData.length;
        for (int i = 0; i < length; i++) {
            arrProvince.add(provincesData[i]);
            arrProvinceId.add(provincesIdData[i]);
        }
    }

    public void initCities(String[] cities, String[] citiesId) {
        if (cities != null) {
            arrCity.clear();
            int length = cities.length;
            for (int i = 0; i < length; i++) {
                arrCity.add(cities[i]);
            }
        } else {
            // With no cities given, the list is taken from the hard-coded province key.
            String defaultCities[] = citiesData.get("北京市");
            arrCity.clear();
            int length = defaultCities.length;
            for (int i = 0; i < length; i++) {
                arrCity.add(defaultCities[i]);
            }
        }
        // When no ids are given, arrCityId keeps its previous contents.
        if (citiesId != null) {
            arrCityId.clear();
            int length = citiesId.length;
            for (int i = 0; i < length; i++) {
                arrCityId.add(citiesId[i]);
            }
        }

        // The first city becomes the selection, so a fresh list always starts at index 0.
        if (arrCity != null && arrCity.size() > 0)
            strCity = arrCity.get(0);
        if (arrCityId != null && arrCityId.size() > 0)
            strCityId = arrCityId.get(0);

    }

    public void initAreas(String[] areas, String[] areasId) {
        if (areas != null) {
            arrArea.clear();
            int length = areas.length;
            for (int i = 0; i < length; i++) {
                arrArea.add(areas[i]);
            }
        } else {
            arrArea.clear();
        }
        if (areasId != null) {
            arrAreaId.clear();
            int length = areasId.length;
            for (int i = 0; i < length; i++) {
                arrAreaId.add(areasId[i]);
            }
        } else {
            arrAreaId.clear();
        }
        // An empty district list clears strArea; strAreaId changes only when district ids exist.
        if (arrArea != null && arrArea.size() > 0)
            strArea = arrArea.get(0);
        else
            strArea = "";
        if (arrAreaId != null && arrAreaId.size() > 0)
            strAreaId = arrAreaId.get(0);

    }

    /**
     * Null or empty arguments leave the current selection fields untouched.
     */
    public void setAddress(String province, String city, String area) {
        if (province != null && province.length() > 0)
            strProvince = province;
        if (city != null && city.length() > 0)
            strCity = city;
        if (area != null && area.length() > 0)
            strArea = area;
        // The city and area targets are copied before the province wheel moves. If that move runs
        // the province listener, the listener rebuilds the lower lists and resets strCity and
        // strArea to their first entries.
        String presetCity = strCity, presetArea = strArea;
        addressProvince.setCurrentItem(getProvinceItem(strProvince));
        addressCity.setCurrentItem(getCityItem(presetCity));
        addressArea.setCurrentItem(getAreaItem(presetArea));
    }

    /**
     * Linear search returning the index of the first equal name; j always equals i here.
     */
    public int getProvinceItem(String province) {
        int i = 0, j = 0;
        int size = arrProvince.size();
        for (i = 0; i < size; i++) {
            if (province.equals(arrProvince.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the selection falls back to the hard-coded province name, and index 0 is
        // returned.
        strProvince = "北京市";
        return 0;
    }

    public int getProvinceIdItem(String provinceId) {
        int i = 0, j = 0;
        int size = arrProvinceId.size();
        for (i = 0; i < size; i++) {
            if (provinceId.equals(arrProvinceId.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the province id selection becomes the literal "1", and index 0 is returned.
        strProvinceId = "1";
        return 0;
    }

    public int getCityItem(String city) {
        int i = 0, j = 0;
        int size = arrCity.size();
        for (i = 0; i < size; i++) {
            if (city.equals(arrCity.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the city selection is cleared, and index 0 is returned.
        strCity = "";
        return 0;
    }

    public int getCityIdItem(String cityId) {

        int i = 0, j = 0;
        int size = arrCityId.size();
        for (i = 0; i < size; i++) {
            if (cityId.equals(arrCityId.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the city id selection becomes the literal "1", and index 0 is returned.
        strCityId = "1";
        return 0;
    }

    public int getAreaItem(String area) {
        int i = 0, j = 0;
        int size = arrArea.size();
        for (i = 0; i < size; i++) {
            if (area.equals(arrArea.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the district selection is cleared, and index 0 is returned.
        strArea = "";
        return 0;
    }

    public int getAreaIdItem(String areaId) {

        int i = 0, j = 0;
        int size = arrAreaId.size();
        for (i = 0; i < size; i++) {
            if (areaId.equals(arrAreaId.get(i))) {
                return j;
            } else
                j++;
        }
        // On a miss the district id selection becomes the literal "1", and index 0 is returned.
        strAreaId = "1";
        return 0;
    }

}
