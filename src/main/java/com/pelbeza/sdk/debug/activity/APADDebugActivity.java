/*
 * Shows a screen listing the ad slot configuration that AdConfigUtils holds, with slots sorted
 * into five lists by their type string. onCreate resolves its layout and views by resource name.
 * When the ad config reports content, it builds a key/value summary, turns the raw slot maps into
 * SlotData objects that each carry AdIntegration entries, and binds each group to a
 * ScrollFitListView through an adapter from createSlotAdapter. Each row shows a slot's name plus a
 * text block per integration, and its button passes that SlotData to APADDebugRunActivity.launch.
 * When the config is empty, only the empty view is shown.
 */
package com.pelbeza.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.ad.utils.DrawableUtils;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.debug.widget.ScrollFitListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APADDebugActivity extends Activity {

    /**
     * Tag passed to every LogUtils call in parseSlotList.
     */
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    private static final String cachedTagOne = StringFog.a(new byte[]{}, new byte[]{});

    private static final String cachedTagTwo = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Set in onCreate and read by every adapter's getView, so it must be assigned before any list
     * asks for a row.
     */
    private LayoutInflater inflater;

    /**
     * Receives the multi-line text returned by buildSummaryText.
     */
    private TextView summaryText;

    /**
     * One list per slot-type group. Each is paired with the count text and slot list that share
     * its prefix (default, first, second, third, fourth).
     */
    private ScrollFitListView defaultList;

    private ScrollFitListView firstList;

    private ScrollFitListView secondList;

    private ScrollFitListView thirdList;

    private ScrollFitListView fourthList;

    /**
     * The text each of these views has in the layout is used as a String.format pattern that takes
     * the group's size as a string. If the layout text were "Slots: %s" and the group held 3
     * slots, the view would show "Slots: 3".
     */
    private TextView defaultCountText;

    private TextView firstCountText;

    private TextView secondCountText;

    private TextView thirdCountText;

    private TextView fourthCountText;

    /**
     * contentView and emptyView are always set to opposite visibilities: content when the ad
     * config is not empty, the empty view otherwise.
     */
    private View contentView;

    private View emptyView;

    private TextView hintText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView headerText;
    private TextView tipText;
    private TextView noteText;
    private TextView footerText;

    /**
     * Filled by parseSlotList. Adapters keep a reference to these same list objects rather than a
     * copy, so getCount reads their size live.
     */
    private List<SlotData> defaultSlots = new ArrayList<>();

    private List<SlotData> firstSlots = new ArrayList<>();

    private List<SlotData> secondSlots = new ArrayList<>();

    private List<SlotData> thirdSlots = new ArrayList<>();

    private List<SlotData> fourthSlots = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies to this activity
        // is in place before the layout is attached.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // The layout is resolved by its resource name at run time through IdentifierGetter, not by
        // a compiled R constant.
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        inflater = getLayoutInflater();

        // Every findViewById below depends on setContentView having run first, because it searches
        // the attached layout.
        summaryText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        defaultCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        firstCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        secondCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        thirdCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        defaultList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        firstList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        secondList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        fourthList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        fourthCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        contentView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        emptyView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        hintText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        thirdList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        if (AdConfigUtils.getAdConfig().isNotEmpty()) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            summaryText.setText(buildSummaryText());
            // Must run before the count texts are formatted, since those read each list's size
            // once, right at that point.
            parseSlotList();
            // Each group gets its own adapter over its own list. An empty list gives a list view
            // with no rows.
            defaultList.setAdapter(createSlotAdapter(defaultSlots));
            firstList.setAdapter(createSlotAdapter(firstSlots));
            secondList.setAdapter(createSlotAdapter(secondSlots));
            thirdList.setAdapter(createSlotAdapter(thirdSlots));
            fourthList.setAdapter(createSlotAdapter(fourthSlots));
            // The value is passed as a String (size + ""), so the pattern's placeholder receives
            // text. For example, 0 slots formats as "0".
            defaultCountText.setText(String.format(defaultCountText.getText().toString(), defaultSlots.size() + ""));
            firstCountText.setText(String.format(firstCountText.getText().toString(), firstSlots.size() + ""));
            secondCountText.setText(String.format(secondCountText.getText().toString(), secondSlots.size() + ""));
            thirdCountText.setText(String.format(thirdCountText.getText().toString(), thirdSlots.size() + ""));
            fourthCountText.setText(String.format(fourthCountText.getText().toString(), fourthSlots.size() + ""));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the config info entries into one string, one line per entry. Each line is a formatted
     * key part, then a formatted value part, then "\n". Two entries give two lines, and the result
     * keeps its final newline. A null list gives "".
     */
    private static String buildSummaryText() {
        String configInfoStr = "";
        StringBuilder sb = new StringBuilder();
        List<Map<String, Object>> configInfoList = AdConfigUtils.getConfigInfoList();
        AdConfigUtils.getSlotList();
        if (configInfoList != null && configInfoList.size() >= 0) {
            for (Map<String, Object> map : configInfoList) {
                // Both casts expect String values. Any other type throws ClassCastException, which
                // is not caught here, so it reaches the caller.
                String key = (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                String value = (String) map.get(StringFog.a(new byte[]{}, new byte[]{}));
                sb.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), key));
                sb.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), value));
                sb.append("\n");
            }
            configInfoStr = sb.toString();
        }
        return configInfoStr;
    }

    /**
     * Turns each raw slot map into a SlotData and appends it to the list for its type. A null slot
     * list returns at once and leaves all five lists as they were.
     */
    private void parseSlotList() {
        List<Map<String, Object>> slotList = AdConfigUtils.getSlotList();
        if (slotList == null) {
            return;
        }
        // Logs the raw slot list in full before parsing.
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + slotList);
        List<AdIntegration> adIntegrations;
        for (Map<String, Object> adProps : slotList) {
            // The try sits inside the loop, so a bad slot map is logged and skipped and the
            // remaining slots are still parsed. Failures include a wrong cast, a null type, or an
            // integration missing its status code.
            try {
                SlotData slotData = new SlotData();
                slotData.setSlotName((String) adProps.get(StringFog.a(new byte[]{92, 15, 77, 0, 73, 14, 73, 13, 88, 60, 69, 7}, new byte[]{})));
                slotData.setSlotType((String) adProps.get(StringFog.a(new byte[]{}, new byte[]{})));
                // A fresh list for each slot, so no two SlotData objects share an integration
                // list.
                adIntegrations = new ArrayList<>();
                // Unchecked cast. If the entry holds some other type, the ClassCastException is
                // caught below and the slot is dropped.
                List<Map<String, Object>> adList = (List<Map<String, Object>>) adProps.get(StringFog.a(new byte[]{}, new byte[]{}));
                // A slot with no ad list is never added to any group, so it does not appear on
                // screen.
                if (adList != null) {
                    for (Map<String, Object> ad : adList) {
                        AdIntegration adIntegration = new AdIntegration(ad);
                        adIntegrations.add(adIntegration);
                    }
                    // The slot is only added to a group after all its integrations are built. If
                    // any AdIntegration constructor throws, none of that slot's data reaches the
                    // lists.
                    slotData.setAdIntegrations(adIntegrations);
                    // Sort the slot into the list for its type; unknown types are skipped
                    String slotType = slotData.getSlotType();
                    // The first matching type wins. A null slotType throws NullPointerException
                    // here, which the catch below logs.
                    if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        defaultSlots.add(slotData);
                    } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        firstSlots.add(slotData);
                    } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        secondSlots.add(slotData);
                    } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        thirdSlots.add(slotData);
                    } else if (slotType.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        fourthSlots.add(slotData);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(logTag, "", e);
            }
        }
    }

    /**
     * Rebuilds all five adapters from the current lists and rewrites each count text. The count
     * text is formatted from whatever text the view shows at that moment.
     */
    private void updateAdapters() {
        defaultList.setAdapter(createSlotAdapter(defaultSlots));
        firstList.setAdapter(createSlotAdapter(firstSlots));
        secondList.setAdapter(createSlotAdapter(secondSlots));
        thirdList.setAdapter(createSlotAdapter(thirdSlots));
        fourthList.setAdapter(createSlotAdapter(fourthSlots));
        defaultCountText.setText(String.format(defaultCountText.getText().toString(), defaultSlots.size() + ""));
        firstCountText.setText(String.format(firstCountText.getText().toString(), firstSlots.size() + ""));
        secondCountText.setText(String.format(secondCountText.getText().toString(), secondSlots.size() + ""));
        thirdCountText.setText(String.format(thirdCountText.getText().toString(), thirdSlots.size() + ""));
        fourthCountText.setText(String.format(fourthCountText.getText().toString(), fourthSlots.size() + ""));
    }

    /**
     * Same show-or-empty logic as onCreate, without the view lookups. It relies on the view fields
     * already being bound, or the first visibility call throws NullPointerException.
     */
    private void refreshView() {

        if (AdConfigUtils.getAdConfig().isNotEmpty()) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            summaryText.setText(buildSummaryText());
            parseSlotList();
            defaultList.setAdapter(createSlotAdapter(defaultSlots));
            firstList.setAdapter(createSlotAdapter(firstSlots));
            secondList.setAdapter(createSlotAdapter(secondSlots));
            thirdList.setAdapter(createSlotAdapter(thirdSlots));
            fourthList.setAdapter(createSlotAdapter(fourthSlots));
            defaultCountText.setText(String.format(defaultCountText.getText().toString(), defaultSlots.size() + ""));
            firstCountText.setText(String.format(firstCountText.getText().toString(), firstSlots.size() + ""));
            secondCountText.setText(String.format(secondCountText.getText().toString(), secondSlots.size() + ""));
            thirdCountText.setText(String.format(thirdCountText.getText().toString(), thirdSlots.size() + ""));
            fourthCountText.setText(String.format(fourthCountText.getText().toString(), fourthSlots.size() + ""));
        } else {
            emptyView.setVisibility(View.VISIBLE);

            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the content branch of onCreate without checking whether the ad config is empty, and
     * uses the view fields as they are currently bound.
     */
    private void showSlotData() {
        summaryText.setText(buildSummaryText());
        parseSlotList();
        defaultList.setAdapter(createSlotAdapter(defaultSlots));
        firstList.setAdapter(createSlotAdapter(firstSlots));
        secondList.setAdapter(createSlotAdapter(secondSlots));
        thirdList.setAdapter(createSlotAdapter(thirdSlots));
        fourthList.setAdapter(createSlotAdapter(fourthSlots));
        defaultCountText.setText(String.format(defaultCountText.getText().toString(), defaultSlots.size() + ""));
        firstCountText.setText(String.format(firstCountText.getText().toString(), firstSlots.size() + ""));
        secondCountText.setText(String.format(secondCountText.getText().toString(), secondSlots.size() + ""));
        thirdCountText.setText(String.format(thirdCountText.getText().toString(), thirdSlots.size() + ""));
        fourthCountText.setText(String.format(fourthCountText.getText().toString(), fourthSlots.size() + ""));
    }

    /**
     * Repeats onCreate's view lookups by resource name. It must run after setContentView, or every
     * lookup returns null.
     */
    private void bindViews() {
        summaryText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        defaultCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        firstCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        secondCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        thirdCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        defaultList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        firstList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        secondList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        fourthList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        fourthCountText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        contentView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        emptyView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        hintText = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        thirdList = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
    }

    /**
     * Wraps the given list in an adapter that reads it on every call. Item ids are simply
     * positions, so they change if the list order changes.
     */
    private BaseAdapter createSlotAdapter(final List<SlotData> slots) {
        return new BaseAdapter() {
            @Override
            public final int getCount() {
                return slots.size();
            }

            @Override
            public final Object getItem(int position) {
                return slots.get(position);
            }

            @Override
            public final long getItemId(int position) {
                return position;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated only when the list offers no recycled view. Passing parent
                // with false applies the parent's layout params without attaching the row, since
                // the ListView adds it itself.
                if (convertView == null) {
                    convertView = inflater.inflate(IdentifierGetter.getLayoutIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})), parent, false);
                }
                // Reuses a holder stored as the row's tag when one is present, otherwise builds
                // one from the row's child views.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder(convertView);
                }
                final SlotData item = (SlotData) getItem(position);
                holder.titleView.setText(item.getSlotName());
                TextView descriptionView = holder.detailView;
                StringBuilder sb = new StringBuilder();
                // For each integration, appends a header (a formatted network name and ad type),
                // then the placement id, the error message and the status code, with the last
                // three each followed by "\n".
                for (AdIntegration adIntegration : item.getAdIntegrations()) {
                    sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                    sb.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), adIntegration.getNetworkName(), adIntegration.getAdType()));
                    sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                    sb.append(adIntegration.getPlacementId());
                    sb.append("\n");
                    sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                    sb.append(adIntegration.getErrorMessage());
                    sb.append("\n");
                    sb.append(StringFog.a(new byte[]{}, new byte[]{}));
                    sb.append(adIntegration.getStatusCode());
                    sb.append("\n");
                }
                // Drops the final newline so the text does not end with a blank line. For one
                // integration, the three "\n" endings become two. A slot with no integrations
                // shows empty text.
                if (sb.toString().length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                descriptionView.setText(sb.toString());

                // The listener is replaced on every bind. A recycled row therefore opens the slot
                // it currently shows, captured as the final item, not the slot it was first made
                // for.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        APADDebugRunActivity.launch(APADDebugActivity.this, item);
                    }
                });
                // The button background is set on every bind, so recycled rows get a newly created
                // drawable each time.
                holder.actionButton.setBackgroundDrawable(DrawableUtils.createButtonBackground());
                return convertView;
            }
        };
    }

    /**
     * Inner, not static, because its lookups resolve resource names against the enclosing
     * APADDebugActivity.
     */
    class ViewHolder {
        TextView titleView;
        TextView detailView;
        Button actionButton;

        public ViewHolder(View root) {
            titleView = root.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
            detailView = root.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
            actionButton = root.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, StringFog.a(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Holds one slot's name, type and integrations. The accessors are private, but the outer
     * activity can still call them because nested-class private members are accessible within the
     * top-level class.
     */
    public static class SlotData implements Serializable {
        String slotName;
        String slotType;
        /**
         * Starts as an empty list, so iterating a slot that never had integrations set simply
         * yields nothing.
         */
        List<AdIntegration> adIntegrations = new ArrayList<>();

        private List<AdIntegration> getAdIntegrations() {
            return adIntegrations;
        }

        private String getSlotType() {
            return slotType;
        }

        private String getSlotName() {
            return slotName;
        }

        /**
         * Builds the same per-integration text that getView builds: a header line, placement id,
         * error message and status code, with the final newline removed. No integrations give "".
         */
        private String buildDescription() {

            StringBuilder description = new StringBuilder();
            for (AdIntegration adIntegration : adIntegrations) {

                description.append(StringFog.a(new byte[]{}, new byte[]{}));
                description.append(String.format(StringFog.a(new byte[]{}, new byte[]{}), adIntegration.getNetworkName(), adIntegration.getAdType()));
                description.append(StringFog.a(new byte[]{}, new byte[]{}));
                description.append(adIntegration.getPlacementId());
                description.append("\n");
                description.append(StringFog.a(new byte[]{}, new byte[]{}));
                description.append(adIntegration.getErrorMessage());
                description.append("\n");
                description.append(StringFog.a(new byte[]{}, new byte[]{}));
                description.append(adIntegration.getStatusCode());
                description.append("\n");
            }
            if (description.toString().length() > 0) {
                description.deleteCharAt(description.length() - 1);
            }
            return description.toString();
        }

        private void setAdIntegrations(List<AdIntegration> adIntegrations) {
            this.adIntegrations = adIntegrations;
        }

        private void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        private void setSlotType(String slotType) {
            this.slotType = slotType;
        }
    }

    /**
     * One ad network entry of a slot, read from a raw map. Serializable, like SlotData, which
     * holds a list of these.
     */
    public static class AdIntegration  implements Serializable {
        private String appKey;
        String placementId;
        String networkName;
        private String secretKey;

        int statusCode;
        String errorMessage;
        String adType;

        /**
         * Reads seven entries from the map. All of them are cast to String except the status code.
         */
        public AdIntegration(Map<String, Object> value) {
            placementId = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            networkName = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            secretKey = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            appKey = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            // Unboxes an Integer. A missing or null entry throws NullPointerException, and a
            // non-Integer value throws ClassCastException. Inside parseSlotList, either failure
            // drops the whole slot.
            statusCode = (Integer) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            errorMessage = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
            adType = (String) value.get(StringFog.a(new byte[]{}, new byte[]{}));
        }

        private String getPlacementId() {
            return placementId;
        }

        private String getNetworkName() {
            return networkName;
        }

        private String getSecretKey() {
            return secretKey;
        }

        private int getStatusCode() {
            return statusCode;
        }

        private String getErrorMessage() {
            return errorMessage;
        }

        private String getAdType() {
            return adType;
        }

        private String getAppKey() {
            return appKey;
        }
    }
}
