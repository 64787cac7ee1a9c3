/*
 * Shows a bottom dialog with three wheels for picking a province, a city of that province and a
 * district of that city, and reports the picked names and ids through OnItemChoose. The province
 * list comes from the constructor or from getCityData, and onCreateView builds every wheel from
 * it, so the list must be set before the view is created. The wheel listeners keep the selected
 * strings and the cityModels and districtModels lists in step. A province change resets city and
 * district to their first entries, and a city change resets the district. Pressing OK hands the
 * six current values to the callback and then dismisses.
 */
package com.caltezo.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltezo.R;
import com.caltezo.utils.LocalJsonResolutionUtils;
import com.caltezo.widget.TimePickerDialog.adapters.AbstractWheelTextAdapter;
import com.caltezo.widget.city.CityEntity;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CityChooseDialog extends BottomBaseDialog<CityChooseDialog> {

    /**
     * Province tree, where each province holds its cities and each city its districts; the second
     * constructor and getCityData replace it by reference.
     */
    List<CityEntity> data = new ArrayList<>();
    /**
     * Cities of the province now shown in the city wheel. The city listener indexes into this list
     * with the wheel position, so it must hold the same list the wheel was given.
     */
    List<CityEntity.CitiesBean> cityModels = new ArrayList<>();
    List<CityEntity.CitiesBean.DistrictBean> districtModels = new ArrayList<>();
    WheelPicker mWheelViewProvince;
    WheelPicker mWheelViewCity;
    WheelPicker mWheelViewDist;
    DistAdapter distAdapter;
    CityAdapter cityAdapter;
    /**
     * Receives the selection when OK is pressed; it is public and is also set through
     * setOnItemChoose.
     */
    public OnItemChoose onItemChoose;

    public CityChooseDialog(Context context) {
        super(context);
    }

    public CityChooseDialog(Context context, List<CityEntity> provinces) {
        super(context);
        // Keeps the caller's list itself; a null list makes onCreateView skip all wheel setup.
        this.data = provinces;
    }


    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_city_bottom, null);
        mWheelViewProvince = view.findViewById(R.id.wheelProvince);
        mWheelViewCity = view.findViewById(R.id.wheelCity);
        mWheelViewDist = view.findViewById(R.id.wheelDist);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing callback is caught and printed so the dialog still dismisses. Before
                // any wheel moves, the values are the first province, city and district, and if
                // data was empty they are all null.
                if (onItemChoose != null) {
                    try {
                        onItemChoose.onItemChoose(province, city, dist, provinceid, cityid, areaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });

        // With a null or empty list the wheels stay empty and no listeners are attached.
        if (data != null) {
            if (data.size() > 0) {
                mWheelViewProvince.setData(data);
                // Preselects index 0 at every level. This needs the first province to have a city
                // and that city to have a district; an empty list there throws
                // IndexOutOfBoundsException and no view is returned.
                CityEntity cityEntity = data.get(0);
                province = cityEntity.toString();
                city = cityEntity.getCities().get(0).toString();
                dist = cityEntity.getCities().get(0).getDistrict().get(0).toString();
                provinceid = cityEntity.getProvinceid();
                cityid = cityEntity.getCities().get(0).getCityid();
                areaid = cityEntity.getCities().get(0).getDistrict().get(0).getAreaid();
                // A new province moves city and district back to their first entries, so the city
                // wheel gets the new list and is set to position 0 before the district wheel is
                // rebuilt.
                mWheelViewProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        CityEntity cityEntity = (CityEntity) data;
                        province = cityEntity.toString();
                        city = cityEntity.getCities().get(0).toString();
                        dist = cityEntity.getCities().get(0).getDistrict().get(0).toString();
                        provinceid = cityEntity.getProvinceid();
                        cityid = cityEntity.getCities().get(0).getCityid();
                        areaid = cityEntity.getCities().get(0).getDistrict().get(0).getAreaid();
                        // The parameter named data shadows the field, so the field is reached
                        // through CityChooseDialog.this; the wheel position indexes the same list
                        // the wheel was filled with.
                        cityModels = CityChooseDialog.this.data.get(position).getCities();
                        mWheelViewCity.setData(cityModels);
                        mWheelViewCity.setSelectedItemPosition(0);

                        // A province without cities leaves the district wheel with an empty list
                        // instead of the previous districts.
                        if (cityModels.size() > 0) {
                            districtModels = cityModels.get(0).getDistrict();
                            mWheelViewDist.setData(districtModels);
                        } else {
                            districtModels.clear();
                            mWheelViewDist.setData(districtModels);
                        }
                        mWheelViewDist.setSelectedItemPosition(0);

                    }
                });
                // The city wheel starts on the first province's cities, which matches the values
                // preselected above.
                cityModels = data.get(0).getCities();
                mWheelViewCity.setData(cityModels);
                mWheelViewCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        CityEntity.CitiesBean cityBean = (CityEntity.CitiesBean) data;
                        city = cityBean.toString();
                        dist = cityBean.getDistrict().get(0).toString();
                        cityid = cityBean.getCityid();
                        areaid = cityBean.getDistrict().get(0).getAreaid();
                        // Uses the field cityModels, which the province listener replaced, so the
                        // position lines up with the cities now shown. For example, after the
                        // third province is picked, position 1 gives that province's second city.
                        districtModels = cityModels.get(position).getDistrict();
                        mWheelViewDist.setData(districtModels);
                        mWheelViewDist.setSelectedItemPosition(0);
                    }
                });

                if (cityModels.size() > 0) {
                    districtModels = cityModels.get(0).getDistrict();
                }
                mWheelViewDist.setData(districtModels);
                // Changing the district touches only dist and areaid; province and city stay as
                // chosen.
                mWheelViewDist.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        CityEntity.CitiesBean.DistrictBean district = (CityEntity.CitiesBean.DistrictBean) data;
                        dist = district.toString();
                        areaid = district.getAreaid();
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Loads the province tree through the local JSON helper. Call it before the dialog builds its
     * view, since onCreateView reads data only then.
     */
    public void getCityData() {
        data = LocalJsonResolutionUtils.getCityList(mContext);
    }

    /**
     * Current selection, written by onCreateView and the wheel listeners and read when OK is
     * pressed.
     */
    private String province, city, dist;//省市区
    private String provinceid, cityid, areaid;

    /**
     * Wheel text adapter for provinces that takes its item count and labels straight from the
     * given list, with the layout's tempValue view showing each label.
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {
        //省级适配器

        List<CityEntity> list;

        protected ProvinceAdapter(Context context, List<CityEntity> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_city, 0);
            this.list = list;
            setItemTextResource(R.id.tempValue);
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
            // String concatenation turns the province name into text, so a null name shows as null
            // instead of throwing.
            return "" + list.get(index).getProvince();
        }
    }

    /**
     * Follows the same pattern as ProvinceAdapter, labelling each entry with its city name.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        //城市级适配器

        List<CityEntity.CitiesBean> list;

        protected CityAdapter(Context context, List<CityEntity.CitiesBean> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_city, 0);
            this.list = list;
            setItemTextResource(R.id.tempValue);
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
            return "" + list.get(index).getCity();
        }
    }

    /**
     * Follows the same pattern again, labelling each entry with its area name.
     */
    private class DistAdapter extends AbstractWheelTextAdapter {
        //区级适配器

        List<CityEntity.CitiesBean.DistrictBean> list;

        protected DistAdapter(Context context, List<CityEntity.CitiesBean.DistrictBean> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_city, 0);
            this.list = list;
            setItemTextResource(R.id.tempValue);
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
            return "" + list.get(index).getArea();
        }
    }

    /**
     * Returns this so the setter can be chained after construction and before show.
     */
    public CityChooseDialog setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
        return this;
    }

    /**
     * Callback that receives the names, then the ids, of province, city and district, in that
     * order.
     */
    public interface OnItemChoose {
        void onItemChoose(String province, String city, String dist, String provinceid, String cityid, String areaid);
    }
}
