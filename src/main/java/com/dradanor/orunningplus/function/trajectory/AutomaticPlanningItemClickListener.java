/*
 * Handles taps on rows of a point list shown by AutomaticPlanningSaveTrackPointActivity, and the
 * activity's selectMode flag decides what a tap does. In select mode, a tap writes the opposite of
 * the row's isSelect flag into the activity's selectedPoints list, matching entries by name, and
 * refreshes pointAdapter. Otherwise, it reads the matching row of the activity's pointMaps and
 * opens AutomaticPlanningAddPointActivity with that point's location, distance, name, path and
 * closing-time values as extras. All state lives on the activity; the listener holds only the
 * activity and a kind number that picks one of three near-identical branches.
 */
package com.dradanor.orunningplus.function.trajectory;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningBean;
import com.dradanor.orunningplus.bean.SelectExitPointBean;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResourceUtils;

import com.dradanor.orunningplus.utils.Logger;

import valuelog.ValueLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AutomaticPlanningItemClickListener implements BaseQuickAdapter.OnItemClickListener {
   // Selects which of the activity's point lists this listener serves.
   public final int kind;

   /**
    * Owner of all the state the listener touches: selectMode picks toggling or navigation,
    * selectedPoints collects the toggled entries, pointMaps feeds the extras and pointAdapter is
    * refreshed. Kinds other than 0 also record the tap in selectedBean and selectedPosition. Every
    * field is read at click time, so the listener sees changes the activity makes after
    * construction.
    */
   public final AutomaticPlanningSaveTrackPointActivity activity;

   /**
    * The int parameter is stored as kind and is not used as a list position. The values 0, 1 and
    * any other run the same toggle-or-open logic but differ in whether the tap is recorded on the
    * activity, what is logged and whether the adapter is refreshed after opening the add-point
    * screen.
    */
   public AutomaticPlanningItemClickListener(AutomaticPlanningSaveTrackPointActivity activity, int position) {
      this.kind = position;
      this.activity = activity;
   }

   /**
    * The position argument indexes both adapter.getData() and activity.pointMaps, so the two lists
    * must stay in the same order. In non-select mode, a position past the end of pointMaps throws
    * IndexOutOfBoundsException.
    */
   @Override
   public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      switch (this.kind) {
         case 0: {
            int i = AutomaticPlanningSaveTrackPointActivity.requestCode;
            // Throws if the listener was built with a null activity, before any of its fields is
            // read.
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            if (this.activity.selectMode) {
               // Kind 0 reads the tapped bean only in select mode and never stores it in
               // selectedBean or selectedPosition.
               SelectExitPointBean selectExitPointBean = (SelectExitPointBean) adapter.getData().get(position);
               // A null bean counts as unselected, so it takes the else branch, which guards every
               // access and can append an entry whose name, distance and LatLng are all null.
               boolean bool = selectExitPointBean != null && selectExitPointBean.isSelect();
               ArrayList arrayList = this.activity.selectedPoints;
               // Tapped row currently selected: its entry in selectedPoints is marked deselected.
               // Example: tapping a selected row named A while an entry named A is present sets
               // that entry's select to false and copies the row's distance and LatLng into it. If
               // no equal entry exists, a new deselected copy is appended instead.
               if (bool) {
                  // If selectedPoints is null this yields null and checkNotNull throws, so the
                  // list must exist before a selected row is tapped. The unselected path below
                  // skips a null list instead.
                  Boolean bool1 = arrayList != null ? arrayList.contains(selectExitPointBean) : null;
                  Intrinsics.checkNotNull(bool1);
                  if (bool1) {
                     Intrinsics.checkNotNull(arrayList);
                     // contains decides by equals, but this loop matches by name and breaks on the
                     // first hit, so only the first entry with that name is updated.
                     Iterator iterator = arrayList.iterator();
                     while (iterator.hasNext()) {
                        SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                        if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean.getName())) {
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setDistance(selectExitPointBean.getDistance());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setLatLng(selectExitPointBean.getLatLng());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setSelect(false);
                           }
                           break;
                        }
                     }
                  } else {
                     SelectExitPointBean selectExitPointBean1 = new SelectExitPointBean(selectExitPointBean.getName(), selectExitPointBean.getDistance(), selectExitPointBean.getLatLng(), false);
                     if (arrayList != null) {
                        arrayList.add(selectExitPointBean1);
                     }
                  }
               } else {
                  if (arrayList != null) {
                     Boolean bool1 = arrayList.contains(selectExitPointBean);
                     Intrinsics.checkNotNull(bool1);
                     if (bool1) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                           SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                           if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean != null ? selectExitPointBean.getName() : null)) {
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setDistance(selectExitPointBean != null ? selectExitPointBean.getDistance() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setLatLng(selectExitPointBean != null ? selectExitPointBean.getLatLng() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setSelect(true);
                              }
                              break;
                           }
                        }
                     } else {
                        arrayList.add(new SelectExitPointBean(selectExitPointBean != null ? selectExitPointBean.getName() : null, selectExitPointBean != null ? selectExitPointBean.getDistance() : null, selectExitPointBean != null ? selectExitPointBean.getLatLng() : null, true));
                     }
                  }
               }
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               ValueLogger.log("输出selectExitPointBeanList2=", arrayList);
               // In kind 0 only select mode refreshes the adapter, so rows redraw with the new
               // flags. Opening the add-point screen leaves the list as it is.
               RecyclerView.Adapter adapter1 = this.activity.pointAdapter;
               if (adapter1 != null) {
                  adapter1.notifyDataSetChanged();
               }
            } else {
               // Non-select mode: each value is looked up separately from the row's HashMap and
               // cast to String. A missing key yields null, and a value that is not a String
               // throws ClassCastException.
               String str = (String) ((HashMap) this.activity.pointMaps.get(position)).get("latlng");
               String str1 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("distance");
               String str2 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("mLabelPointsName");
               String str3 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointPath");
               String str4 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointClosingTime");
               String str5 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointIsClosingTime");
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               // Only latlng and distance are null-checked; the name, path and closing-time values
               // may be passed on as null extras.
               Intrinsics.checkNotNull(str);
               LatLng parseLatLng = ResourceUtils.parseLatLng(str);
               GpsAutomaticPlanningBean planningBean = this.activity.planningBean;
               // This log shows the parsed location together with the activity's planningBean,
               // whereas the other kinds log the tapped bean.
               Logger.debug("planningBeanplanningBean￥" + parseLatLng + " ++" + planningBean);
               Intent intent = new Intent(this.activity, AutomaticPlanningAddPointActivity.class);
               intent.putExtra("mLabelPoint", ResourceUtils.parseLatLng(str));
               Intrinsics.checkNotNull(str1);
               // distance must be a whole-number string: "1500" becomes the int extra 1500.
               // "1500.5", "" or a value beyond int range throws NumberFormatException, which
               // nothing here catches.
               intent.putExtra("distanceToStart", Integer.parseInt(str1));
               intent.putExtra("pointsName", str2);
               intent.putExtra("pointPath", str3);
               intent.putExtra("pointClosingTime", str4);
               intent.putExtra("pointIsClosingTime", str5);
               activity.startActivity(intent);
            }
         }
         break;
         case 1: {
            int i = AutomaticPlanningSaveTrackPointActivity.requestCode;
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            // Kinds other than 0 store the tapped bean and its position on the activity before
            // branching, so these fields hold the latest tap they handled, in either mode.
            SelectExitPointBean selectExitPointBean = (SelectExitPointBean) adapter.getData().get(position);
            this.activity.selectedBean = selectExitPointBean;
            this.activity.selectedPosition = position;
            if (this.activity.selectMode) {

               // Same toggle as kind 0: the tapped row's isSelect flag decides whether the
               // matching selectedPoints entry is set to false or true, and a copy is appended
               // when no equal entry exists.
               boolean bool = selectExitPointBean != null && selectExitPointBean.isSelect();
               ArrayList arrayList = this.activity.selectedPoints;
               if (bool) {
                  Boolean bool1 = arrayList != null ? arrayList.contains(selectExitPointBean) : null;
                  Intrinsics.checkNotNull(bool1);
                  if (bool1) {
                     Intrinsics.checkNotNull(arrayList);
                     Iterator iterator = arrayList.iterator();
                     while (iterator.hasNext()) {
                        SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                        if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean.getName())) {
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setDistance(selectExitPointBean.getDistance());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setLatLng(selectExitPointBean.getLatLng());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setSelect(false);
                           }
                           break;
                        }
                     }
                  } else {
                     SelectExitPointBean selectExitPointBean1 = new SelectExitPointBean(selectExitPointBean.getName(), selectExitPointBean.getDistance(), selectExitPointBean.getLatLng(), false);
                     if (arrayList != null) {
                        arrayList.add(selectExitPointBean1);
                     }
                  }
               } else {
                  if (arrayList != null) {
                     Boolean bool1 = arrayList.contains(selectExitPointBean);
                     Intrinsics.checkNotNull(bool1);
                     if (bool1) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                           SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                           if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean != null ? selectExitPointBean.getName() : null)) {
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setDistance(selectExitPointBean != null ? selectExitPointBean.getDistance() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setLatLng(selectExitPointBean != null ? selectExitPointBean.getLatLng() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setSelect(true);
                              }
                              break;
                           }
                        }
                     } else {
                        arrayList.add(new SelectExitPointBean(selectExitPointBean != null ? selectExitPointBean.getName() : null, selectExitPointBean != null ? selectExitPointBean.getDistance() : null, selectExitPointBean != null ? selectExitPointBean.getLatLng() : null, true));
                     }
                  }
               }
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               ValueLogger.log("输出selectExitPointBeanList2=", arrayList);
               // As in kind 0, the refresh happens only after a toggle.
               RecyclerView.Adapter adapter1 = this.activity.pointAdapter;
               if (adapter1 != null) {
                  adapter1.notifyDataSetChanged();
               }
            } else {
               String str = (String) ((HashMap) this.activity.pointMaps.get(position)).get("latlng");
               String str1 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("distance");
               String str2 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("mLabelPointsName");
               String str3 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointPath");
               String str4 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointClosingTime");
               String str5 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointIsClosingTime");
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Intrinsics.checkNotNull(str);
               // Unlike kind 0, this logs the tapped bean rather than planningBean; the extras
               // sent are the same.
               Logger.debug("planningBeanplanningBean￥" + ResourceUtils.parseLatLng(str) + " ++" + selectExitPointBean);
               Intent intent = new Intent(this.activity, AutomaticPlanningAddPointActivity.class);
               intent.putExtra("mLabelPoint", ResourceUtils.parseLatLng(str));
               Intrinsics.checkNotNull(str1);
               intent.putExtra("distanceToStart", Integer.parseInt(str1));
               intent.putExtra("pointsName", str2);
               intent.putExtra("pointPath", str3);
               intent.putExtra("pointClosingTime", str4);
               intent.putExtra("pointIsClosingTime", str5);
               activity.startActivity(intent);
            }
         }
         break;
         default: {
            int i = AutomaticPlanningSaveTrackPointActivity.requestCode;
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            SelectExitPointBean selectExitPointBean = (SelectExitPointBean) adapter.getData().get(position);
            this.activity.selectedBean = selectExitPointBean;
            this.activity.selectedPosition = position;
            if (this.activity.selectMode) {
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               ArrayList arrayList = this.activity.selectedPoints;
               // This kind logs the list and the tapped bean before the toggle, where the other
               // kinds log the list after it.
               Logger.debug("输出selectExitPointBeanList2=" + arrayList + "  " + selectExitPointBean);
               boolean bool = selectExitPointBean != null && selectExitPointBean.isSelect();
               if (bool) {
                  Boolean bool1 = arrayList != null ? arrayList.contains(selectExitPointBean) : null;
                  Intrinsics.checkNotNull(bool1);
                  if (bool1) {
                     Intrinsics.checkNotNull(arrayList);
                     Iterator iterator = arrayList.iterator();
                     while (iterator.hasNext()) {
                        SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                        if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean.getName())) {
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setDistance(selectExitPointBean.getDistance());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setLatLng(selectExitPointBean.getLatLng());
                           }
                           if (selectExitPointBean1 != null) {
                              selectExitPointBean1.setSelect(false);
                           }
                           break;
                        }
                     }
                  } else {
                     SelectExitPointBean selectExitPointBean1 = new SelectExitPointBean(selectExitPointBean.getName(), selectExitPointBean.getDistance(), selectExitPointBean.getLatLng(), false);
                     if (arrayList != null) {
                        arrayList.add(selectExitPointBean1);
                     }
                  }
               } else {
                  if (arrayList != null) {
                     Boolean bool1 = arrayList.contains(selectExitPointBean);
                     Intrinsics.checkNotNull(bool1);
                     if (bool1) {
                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                           SelectExitPointBean selectExitPointBean1 = (SelectExitPointBean) iterator.next();
                           if (Intrinsics.areEqual(selectExitPointBean1 != null ? selectExitPointBean1.getName() : null, selectExitPointBean != null ? selectExitPointBean.getName() : null)) {
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setDistance(selectExitPointBean != null ? selectExitPointBean.getDistance() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setLatLng(selectExitPointBean != null ? selectExitPointBean.getLatLng() : null);
                              }
                              if (selectExitPointBean1 != null) {
                                 selectExitPointBean1.setSelect(true);
                              }
                              break;
                           }
                        }
                     } else {
                        arrayList.add(new SelectExitPointBean(selectExitPointBean != null ? selectExitPointBean.getName() : null, selectExitPointBean != null ? selectExitPointBean.getDistance() : null, selectExitPointBean != null ? selectExitPointBean.getLatLng() : null, true));
                     }
                  }
               }
            } else {
               String str = (String) ((HashMap) this.activity.pointMaps.get(position)).get("latlng");
               String str1 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("distance");
               String str2 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("mLabelPointsName");
               String str3 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointPath");
               String str4 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointClosingTime");
               String str5 = (String) ((HashMap) this.activity.pointMaps.get(position)).get("pointIsClosingTime");
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Intrinsics.checkNotNull(str);
               Logger.debug("planningBeanplanningBean￥" + ResourceUtils.parseLatLng(str) + " ++" + selectExitPointBean);
               Intent intent = new Intent(this.activity, AutomaticPlanningAddPointActivity.class);
               intent.putExtra("mLabelPoint", ResourceUtils.parseLatLng(str));
               Intrinsics.checkNotNull(str1);
               intent.putExtra("distanceToStart", Integer.parseInt(str1));
               intent.putExtra("pointsName", str2);
               intent.putExtra("pointPath", str3);
               intent.putExtra("pointClosingTime", str4);
               intent.putExtra("pointIsClosingTime", str5);
               activity.startActivity(intent);
            }
            // For this kind the refresh runs after both branches, so the list is also redrawn when
            // the add-point screen is opened.
            RecyclerView.Adapter adapter1 = this.activity.pointAdapter;
            if (adapter1 != null) {
               adapter1.notifyDataSetChanged();
            }
         }
         break;
      }
   }
}
