/*
 * Shows a bottom dialog holding an AddressSelector with three tabs for province, city and
 * district. Before it is shown, it loads the province list into the shared
 * LocalJsonResolutionUtils instance if that list is null or empty, then hands the list to the
 * selector. A tap on a province or city item rebuilds the next tab's list from the tapped entry. A
 * tab switch refills a tab from the first entry when its list is still empty. The optional
 * onAddresslistner learns which tab an item was tapped on.
 */
package com.caltezo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.caltezo.R;
import com.caltezo.utils.LocalJsonResolutionUtils;
import com.caltezo.widget.city.AddressSelector;
import com.caltezo.widget.city.CityEntity;
import com.caltezo.widget.city.OnItemClickListener;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CityChooseDialog2 extends BottomBaseDialog<CityChooseDialog2> implements View.OnClickListener {
    AddressSelector addressSelector;
    List<CityEntity> data = new ArrayList<>();
    /**
     * Cities of the last tapped province; refilled in place with clear and addAll and never
     * reassigned.
     */
    List<CityEntity.CitiesBean> cityModels = new ArrayList<>();
    List<CityEntity.CitiesBean.DistrictBean> districtModels = new ArrayList<>();
    private onAddresslistner addresslistner;
    private CityEntity.CitiesBean mCityModel;
    private CityEntity.CitiesBean.DistrictBean mDistrictModel;


    public CityChooseDialog2(Context context) {
        super(context);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_city_choose, null);
        addressSelector = view.findViewById(R.id.address_select);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        addressSelector.setTabAmount(3);
        // The city list is parsed only while the shared instance has none, so later dialogs reuse
        // it.
        if (LocalJsonResolutionUtils.getInstance().cityEntities == null || LocalJsonResolutionUtils.getInstance().cityEntities.size() == 0) {
            LocalJsonResolutionUtils.getInstance().setCityList(mContext);
        }
        // data now refers to the shared list itself, so a change to it is seen through that
        // instance too.
        data = LocalJsonResolutionUtils.getInstance().cityEntities;
        addressSelector.setProvinceDatas(data);


        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector addressSelector, int tabPosition, int position) {
                // The listener is called before the lists are rebuilt and gets the tab index, not
                // the item position.
                if (addresslistner != null) addresslistner.onChooseArea(tabPosition);
                switch (tabPosition) {
                    case 0:
                        // The city list is rebuilt in place on each province tap. An out-of-range
                        // position leaves it empty. The old city's districts go with it.
                        cityModels.clear();
                        districtModels.clear();
                        if (data.size() > position)
                            cityModels.addAll(data.get(position).getCities());
                        addressSelector.setCityDatas(cityModels);
                        break;

                    case 1:
                        // A city tap drops the previous districts and loads those of the tapped
                        // city; an out-of-range position leaves the list empty.
                        districtModels.clear();
                        if (cityModels.size() > position)
                            districtModels.addAll(cityModels.get(position).getDistrict());
                        addressSelector.setDistrictDatas(districtModels);
                        break;

                    case 2:
                        // A district tap only shows a toast with its position and area name, and
                        // no selection is stored.
                        Toast.makeText(mContext, "position ：" + position + " " + districtModels.get(position).getArea(), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
        // Switching tabs shows that tab's list again. If no item was tapped yet, tabs 1 and 2 fall
        // back to the first province's cities and the first city's districts.
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector addressSelector, AddressSelector.Tab tab) {
                switch (tab.getIndex()) {
                    case 0:
                        addressSelector.setProvinceDatas(data);
                        break;

                    case 1:
                        // For example, opening the city tab straight away loads the cities of
                        // data.get(0), while after a province tap the list is already filled and
                        // is shown as is.
                        if (cityModels.size() == 0 && data.size() > 0)
                            cityModels.addAll(data.get(0).getCities());

                        addressSelector.setCityDatas(cityModels);


                        break;

                    case 2:
                        if (districtModels.size() == 0 && cityModels.size() > 0)
                            districtModels.addAll(cityModels.get(0).getDistrict());

                        addressSelector.setDistrictDatas(districtModels);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector addressSelector, AddressSelector.Tab tab) {

            }
        });


    }

    /**
     * Optional; each item tap checks it for null before calling it.
     */
    public void setOnMylistner(onAddresslistner onMylistner) {
        this.addresslistner = onMylistner;
    }

    public interface onAddresslistner {
        // 点击条目时触发，参数为当前TAB
        void onChooseArea(int pos);
    }
}
