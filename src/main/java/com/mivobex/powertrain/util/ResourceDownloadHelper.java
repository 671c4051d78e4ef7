/*
 * Collects the ids of action resources that are not yet stored as local files and hands them to
 * ServiceDownloadAdvanceResource in one Intent. Entry points start from the current plan, from the
 * action ids saved in AppSettings, or from given exercises or actions. All of them run the same
 * filter and split image and other resources from those named "instruction", and
 * startDownloadService joins the two sets into the "ids" extra.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.powertrain.ServiceDownloadAdvanceResource;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.SinglePlan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ResourceDownloadHelper {

    public static void downloadCurrentPlanResources(Context context) {
        SinglePlan plan = null;
        DatabaseHelper.SinglePlanDAO dao = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            // Takes the first plan whose type column is 1. A query error leaves plan null, so
            // nothing is queued, and the DAO is closed on every path.
            plan = dao.queryBuilder().where()
                .eq("type", 1)
                .queryForFirst();
            
        } catch(Exception e) {
            e.printStackTrace();
            
        } finally {
            dao.close();
        }
        
        if(plan != null) {
            downloadExerciseResources(plan.exercises, context);
        }
    }
    
    public static void downloadSelectedActionResources(Context context) {
        String[] actionIds = AppSettings.getCurrent().advanceDownloadActionIds;
        DatabaseHelper.ActionDAO dao = DatabaseHelper.ActionDAO.getInstance();
        List<Action> actions = new ArrayList<Action>();
        
        // Ids are parsed with Integer.valueOf; a non-numeric id throws, is printed and skipped,
        // and the remaining ids are still looked up.
        for(String id : actionIds) {
            try {
                Action action = dao.queryForId(Integer.valueOf(id));
                if(action != null) {
                    actions.add(action);
                }
                
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
        }
        
        // Nothing is sent when no saved id matched an action.
        if(actions.size() > 0) {
            downloadActionResources(actions, context);
        }
    }
    
    public static void downloadExerciseResources(Collection<Exercise> exercises, Context context) {
        queueExerciseResources(exercises, context, false);
    }
    
    /**
     * isFirst only chooses the "cmd" extra sent to the service. TreeSets keep each id once and in
     * ascending order.
     */
    public static void queueExerciseResources(Collection<Exercise> exercises, Context context, boolean isFirst) {
        Set<Integer> resourceIds = new TreeSet<Integer>();
        Set<Integer> instructionIds = new TreeSet<Integer>();
        
        for(Exercise e : exercises) {
            // Pause actions and exercises without an action have no resources to fetch.
            if(e.action == null || e.action.isPause) {
                continue;
            }
            
            for(ActionResource r : e.action.resources) {
                if(r == null) {
                    continue;
                }
                
                // A resource whose data path is already an existing file counts as downloaded and
                // is skipped.
                if(!TextUtils.isEmpty(r.data) && new File(r.data).isFile()) {
                    continue;
                }
                
                // Images always go to resourceIds, even when named "instruction"; only non-image
                // resources with that name go to instructionIds.
                if(r.type == ActionResource.Type.IMG) {
                    resourceIds.add(r.id);
                    
                } else if("instruction".equals(r.name)) {
                    instructionIds.add(r.id);
                    
                } else {
                    resourceIds.add(r.id);
                }
            }
        }
        
        startDownloadService(resourceIds, instructionIds, context, isFirst);
    }
    
    public static void downloadActionResources(Collection<Action> actions, Context context) {
        Set<Integer> resourceIds = new TreeSet<Integer>();
        Set<Integer> instructionIds = new TreeSet<Integer>();
        
        // Unlike queueExerciseResources, each action here is dereferenced without a null check.
        for(Action a : actions) {
            if(a.isPause) {
                continue;
            }
            
            for(ActionResource r : a.resources) {
                if(r == null) {
                    continue;
                }
                
                if(!TextUtils.isEmpty(r.data) && new File(r.data).isFile()) {
                    continue;
                }
                
                if(r.type == ActionResource.Type.IMG) {
                    resourceIds.add(r.id);
                    
                } else if("instruction".equals(r.name)) {
                    instructionIds.add(r.id);
                    
                } else {
                    resourceIds.add(r.id);
                }
            }
        }
        
        startDownloadService(resourceIds, instructionIds, context, false);
    }
    
    private static void startDownloadService(Set<Integer> resourceIds, Set<Integer> instructionIds, 
            Context context, boolean isFirst) {
        
        // Resource ids come first and instruction ids last, each group sorted: resourceIds {7, 3}
        // and instructionIds {5} give [3, 7, 5].
        List<Integer> ids = new ArrayList<Integer>();
        ids.addAll(resourceIds);
        ids.addAll(instructionIds);
        
        // With no ids, no Intent is sent and the service is not started.
        if(ids.size() > 0) {
            int[] idv = new int[ids.size()];
            for(int i = 0; i < idv.length; i++) {
                idv[i] = ids.get(i);
            }
            
            Intent intent = new Intent(context, ServiceDownloadAdvanceResource.class);
            // "first" when isFirst is true, otherwise "add".
            intent.putExtra("cmd", isFirst ? "first" : "add");
            intent.putExtra("ids", idv);
            context.startService(intent);
        }
    }
}
