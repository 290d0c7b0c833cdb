/*
 * Builds a search form for excavation cases from a town picked in a popup list, a start and end
 * date from date pickers, and an optional road name. The chosen values are kept in the PublicVars
 * singleton. That singleton pre-fills the form on creation and carries the criteria to run, which
 * builds a getCaseList query and parses the reply. afterRun then stores a non-empty result in
 * PublicVars with the refresh flag set and goes back, while the back button clears that flag
 * instead. Each date is held twice: as a yyyyMMdd string in s_date or e_date for the query, and as
 * yyy/MM/dd text in its field, where the year is reduced by 1911.
 */
package com.example.pthgrr;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.bean.PublicVars;
import ezek.component.popover.ActionItem;
import ezek.component.popover.QuickAction;
import ezek.io.JsonTool;
import ezek.net.TransportFactory;
import ezek.tool.ShareTool;
import ezek.tool.ThreadAdapter;
import ezek.tool.ThreadWork;
import ezek.ui.ClearableEditText;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;

public class RoadExcavationSearchActivity extends CpamiDVHeaderView implements ThreadAdapter{

	private String Tag = "RoadExcavationSearchActivity";
	private View layout;
	private EditText townId_edit,conSDate,conEDate,roadName;
	private ImageView setup_button;
	/**
	 * Town names separated by the ideographic comma. Their order fixes each town's index, which is
	 * both the popup item id and, plus one, the townId sent in run.
	 */
	private String area = "屏東市、潮州鎮、東港鎮、恆春鎮、萬丹鄉、長治鄉、麟洛鄉、九如鄉、里港鄉、鹽埔鄉、高樹鄉、萬巒鄉、內埔鄉、竹田鄉、新埤鄉、枋寮鄉、新園鄉、崁頂鄉、林邊鄉、南州鄉、佳冬鄉、琉球鄉、車城鄉、滿州鄉、枋山鄉、三地門鄉、霧台鄉、瑪家鄉、泰武鄉、來義鄉、春日鄉、獅子鄉、牡丹鄉";
	private String[] list=area.split("、");
	/**
	 * Index into list of the chosen town; -1 means none is chosen, which searchChecked rejects.
	 */
	private int townId = -1;
	/**
	 * Query dates as eight-digit yyyyMMdd strings, kept in step with the text shown in conSDate
	 * and conEDate.
	 */
	private String s_date="",e_date="";
    /**
     * Result of run, read by afterRun; null marks a failed request or parse.
     */
    private JSONArray array = null;
    private QuickAction quickAction_final;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        NavigationBar nb = new NavigationBar(this);
        nb.setLeftBarButton("返    回");
        nb.setBarTitle("查詢條件設定");
        nb.setNavigationBarListener(this);
        contentView.addView(nb);
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = inflater.inflate(R.layout.activity_roadexcavation_search, null);
		// Any touch on the form background hides the soft keyboard; returning false lets the touch
		// continue as usual.
		layout.setOnTouchListener(new View.OnTouchListener() {
            
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 				
				return false;
			}
        });
        
		townId_edit = (EditText) layout.findViewById(R.id.roadexcavation_townId);

        final QuickAction quickAction = new QuickAction(this, 1,170,250,"請選擇鄉鎮市");
        quickAction_final = quickAction;
        addActionItem(quickAction, list);
        // Picking an item shows its name, records its position as townId and marks it selected so
        // the popup highlights it the next time it opens.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                townId_edit.setText(list[pos]);
                townId = pos;
                quickAction.setActionItemSelected(pos);
            }
        });

		townId_edit.setOnTouchListener(new View.OnTouchListener() {
            
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 				
				if(v==townId_edit){
					// TYPE_NULL keeps the keyboard from opening, so the field acts only as a
					// trigger for the popup. An empty field clears any old highlight before the
					// popup shows.
					townId_edit.setInputType(InputType.TYPE_NULL);

                    if(townId_edit.getText().toString().equals("")){
                        quickAction_final.setActionItemSelected(-1);
                    }
                    quickAction.show(townId_edit);
				}
				return false;
			}
        });


		conSDate = ((ClearableEditText)layout.findViewById(R.id.roadexcavation_conSDate_edit)).getEditText();
		conEDate = ((ClearableEditText)layout.findViewById(R.id.roadexcavation_conEDate_edit)).getEditText();
		conSDate.setInputType(InputType.TYPE_NULL);

        Calendar calendar = Calendar.getInstance();
        final Calendar c = Calendar.getInstance();
		// Both date fields start at today. For example, month index 2 and day 5 become "03/05"
		// through checkDigit, while s_date gets the full four-digit year with no separators.
		conSDate.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)-1911).append("/").append(checkDigit(calendar.get(Calendar.MONTH)+1)).append("/").append(checkDigit(calendar.get(Calendar.DATE))));
        s_date = new StringBuilder().append(calendar.get(Calendar.YEAR)).append(checkDigit(calendar.get(Calendar.MONTH)+1)).append(checkDigit(calendar.get(Calendar.DATE))).toString();
        // The picker reports a zero-based month, hence the +1. It updates s_date and the shown
        // text together so the two stay in step.
        final DatePickerDialog s_picdig = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
                s_date = new StringBuilder().append(year).append(checkDigit(monthOfYear+1)).append(checkDigit(dayOfMonth)).toString();
                String fixWorkAfterDatePickerString = new StringBuilder().append(year-1911).append("/").append(checkDigit(monthOfYear+1)).append("/").append(checkDigit(dayOfMonth)).toString();
				conSDate.setText(fixWorkAfterDatePickerString);
			}
		},c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		conSDate.setOnTouchListener(new View.OnTouchListener() {
            
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP opens the picker, so one tap shows it once rather than on both
				// down and up.
				if(event.getAction()==MotionEvent.ACTION_UP){
					s_picdig.show();
				}
				return false;
			}
        });
		conEDate.setInputType(InputType.TYPE_NULL);
		conEDate.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)-1911).append("/").append(checkDigit(calendar.get(Calendar.MONTH)+1)).append("/").append(checkDigit(calendar.get(Calendar.DATE))));
        e_date = new StringBuilder().append(calendar.get(Calendar.YEAR)).append(checkDigit(calendar.get(Calendar.MONTH)+1)).append(checkDigit(calendar.get(Calendar.DATE))).toString();
        final DatePickerDialog picdig = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
                e_date = new StringBuilder().append(year).append(checkDigit(monthOfYear+1)).append(checkDigit(dayOfMonth)).toString();
				String fixWorkAfterDatePickerString = new StringBuilder().append(year-1911).append("/").append(checkDigit(monthOfYear+1)).append("/").append(checkDigit(dayOfMonth)).toString();
				conEDate.setText(fixWorkAfterDatePickerString);
				
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
	
		conEDate.setOnTouchListener(new View.OnTouchListener() {
            
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					picdig.show();
				}
				return false;
			}
        });
		
		roadName = ((ClearableEditText)layout.findViewById(R.id.roadexcavation_roadName_edit)).getEditText();
		setup_button = (ImageView) layout.findViewById(R.id.roadexcavation_setup_button);
		setup_button.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				searchChecked();
			}
		});

		// Restores the last criteria from PublicVars. The stored townId is used directly as an
		// index into list, so it must lie within its bounds.
		if(PublicVars.getInstance().getTownId()!=-1){
			townId_edit.setText(list[PublicVars.getInstance().getTownId()]);
			townId = PublicVars.getInstance().getTownId();
		}
		// When a road name was saved without dates, the today defaults are cleared so the restored
		// search repeats with the road name alone. The saved dates below then overwrite the
		// fields, so this block must run first.
		if(!PublicVars.getInstance().getRoadName().equals("")){
			roadName.setText(PublicVars.getInstance().getRoadName());
			if(PublicVars.getInstance().getConSDate().equals("")){
				conSDate.setText("");
			}
			if(PublicVars.getInstance().getConEDate().equals("")){
				conEDate.setText("");
			}
		}
		// formatString turns a stored yyyyMMdd value back into display form.
		if(!PublicVars.getInstance().getConSDate().equals("")){
			s_date = PublicVars.getInstance().getConSDate();
			conSDate.setText(formatString(s_date));
		}
		if(!PublicVars.getInstance().getConEDate().equals("")){
			e_date = PublicVars.getInstance().getConEDate();
			conEDate.setText(formatString(e_date));
		}
		contentView.addView(layout);
		layout.setClickable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
	}
	/**
	 * Validates and saves the criteria, then starts the request. A town is required, and unless
	 * both date fields hold text, a road name must be given.
	 */
	private void searchChecked(){
		if(townId==-1){
			ShareTool.alertMessage(this, "資料輸入檢核錯誤", "[鄉鎮市]必須輸入");
			return;
		}
		if(conSDate.getText().toString().equals("")||conEDate.getText().toString().equals("")){
			if(roadName.getText().toString().equals("")){
				ShareTool.alertMessage(this, "資料輸入檢核錯誤", "[施工日期]或[道路名稱]必須擇一輸入");
				return;
			}	
		}
		// Filter type 2 matches the qryTyp=2 sent in run. A cleared date field stores an empty
		// date even though s_date or e_date still holds the last pick.
		PublicVars.getInstance().setFilterType(2);
		PublicVars.getInstance().setTownId(townId);
		if(!conSDate.getText().toString().equals("")){
			PublicVars.getInstance().setConSDate(s_date);
		}
		else{
			PublicVars.getInstance().setConSDate("");
		}
		if(!conEDate.getText().toString().equals("")){
			PublicVars.getInstance().setConEDate(e_date);
		}
		else{
			PublicVars.getInstance().setConEDate("");
		}
		PublicVars.getInstance().setRoadName(roadName.getText().toString());
		// The progress dialog is dismissed in the finally block of afterRun, whatever the outcome.
		prodig = ProgressDialog.show(this,"資料讀取中","請稍候...");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		new ThreadWork(this).execute();
	}
	
	@Override
	public void OnNavigationButtonClick(int which) {
        // Going back by the bar button sets refresh to false, so the caller keeps its current
        // list.
        if(which==NavigationBar.NAVIGATION_BUTTON_LEFT){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            PublicVars.getInstance().setRefresh(false);
            onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }
    }

	/**
	 * Builds the getCaseList URL from the criteria saved in PublicVars rather than from the
	 * fields. townId is sent one-based, so list index 0 is sent as 1. The road name is URL-encoded
	 * as UTF-8, and lat and lon are sent empty. Any exception leaves array null.
	 */
	@Override
	public void run() {

		String ip = getString(R.string.ip);
		try{
			String url = ip + "/PatrolWebService/Api/getCaseList?";
			url+="verifyKey=app";
			url+= "&qryTyp=2";
			url+= "&lat=";
			url+= "&lon=";
			url+= "&townId=" + (PublicVars.getInstance().getTownId()+1);
			url+= "&roadName="+URLEncoder.encode(PublicVars.getInstance().getRoadName(), "UTF-8");
			url+= "&conSDate=" + PublicVars.getInstance().getConSDate();
			url+= "&conEDate=" + PublicVars.getInstance().getConEDate();

			array = JsonTool.toJSONArray(TransportFactory.getInstance().transport(url));
		}
		catch(Exception e){
			array=null;
		}
	}

	/**
	 * A null array shows a network error and an empty one a no-data notice, and both keep the form
	 * open. Otherwise the cases go into PublicVars with refresh set, and the screen closes.
	 */
	@Override
	public void afterRun() {
		try{
			if(array==null){
				ShareTool.alertMessage(this, getString(R.string.error_parser_title), getString(R.string.error_network));
			}
			else{
				if(array.length()==0){
					ShareTool.alertMessage(this, getString(R.string.search_result), getString(R.string.no_data));	
				}
				else{
					PublicVars.getInstance().setCaseListJson(array);
					PublicVars.getInstance().setRefresh(true);
					onBackPressed();
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				}
			}
		}
		catch(Exception e){
			Log.e(Tag,e.toString());
		}
		finally{
			if(prodig!=null){
				prodig.dismiss();
			}
		}
	}

    /**
     * Each item's id equals its index in the array, matching the positions used in the item-click
     * handler.
     */
    private void addActionItem(QuickAction quickAction,String[] array){
        for(int i=0;i<array.length;i++){
            ActionItem item = new ActionItem(i,array[i]);
            quickAction.addActionItem(item);
        }
    }
    /**
     * Pads single-digit values to two characters: 7 gives "07", and 12 stays "12".
     */
    private String checkDigit(int number){
        return number<=9?"0"+number:String.valueOf(number);
    }
    /**
     * Removes every slash, so "10/05" becomes "1005".
     */
    private String replaceString(String str){
        return str.replaceAll("/","");
    }
    /**
     * Expects at least eight characters in yyyyMMdd order; a shorter or non-numeric string throws.
     * The year part is reduced by 1911 to match the field text built in onCreate.
     */
    private String formatString(String str){
        return new StringBuilder().append(Integer.parseInt(str.substring(0,4))-1911).append("/").append(str.substring(4,6)).append("/").append(str.substring(6,8)).toString();
    }

}
