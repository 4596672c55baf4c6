/*
 * Builds the in-memory package tree from an index JSON string: a list of EffectItem, each with its
 * EffectConfig effects, each of those with an EffectParam map and a display info holding names per
 * language. Keys read with getString or getJSONArray are required and throw JSONException when
 * absent. Keys read with optString or optInt fall back to an empty string or 0. The lists it
 * returns are what EffectDatabaseWriter writes; nothing is stored here.
 */
package us.renbenix.edit.sdk.core.install.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/**
 * Reads the packages of an index file. Its keys are the column names of the effect tables:
 * {"usage": ..., "packages": [{eft_pkg_key, type, pkg_group_key, guid, ver_int, icon, color,
 * languages: [{lang, name, desc}], effects: [{eft_key, gpu_cmd, preview_cmd, cpu_cmd,
 * live_preview, time_int, icon, color, languages, params: [{param_key, eft_gpu_cmd, param_type,
 * def_val, no_eft_val, min, max, step, val}]}]}]}
 */
public final class IndexParser {

    /**
     * Packages and effects keep their order in the index; parameters are keyed and sorted by
     * param_key.
     */
    public static List parseIndex(String json) throws JSONException {
        List<EffectItem> packages = new ArrayList<EffectItem>();
        // A missing packages array throws, so an index holding only usage cannot be parsed here.
        JSONArray pkgArray = new JSONObject(json).getJSONArray("packages");
        for (int i = 0; i < pkgArray.length(); i++) {
            JSONObject pkgJson = pkgArray.getJSONObject(i);
            EffectItem pkg = new EffectItem();
            // eft_pkg_key and type are required; the other package fields default to an empty
            // string or 0.
            pkg.eftPkgKey = pkgJson.getString("eft_pkg_key");
            pkg.type = pkgJson.getString("type");
            pkg.pkgGroupKey = pkgJson.optString("pkg_group_key");
            pkg.guid = pkgJson.optString("guid");
            pkg.verInt = pkgJson.optInt("ver_int");
            pkg.dispInfo = new PGEftPkgDispInfo();
            pkg.dispInfo.eft_pkg_key = pkg.eftPkgKey;
            pkg.dispInfo.icon = pkgJson.optString("icon");
            pkg.dispInfo.color = pkgJson.optString("color");
            parseLanguages(pkgJson, pkg.dispInfo.language);

            pkg.effects = new ArrayList<EffectConfig>();
            // Each package must have an effects array, while params further down is optional.
            JSONArray effectArray = pkgJson.getJSONArray("effects");
            for (int j = 0; j < effectArray.length(); j++) {
                JSONObject effectJson = effectArray.getJSONObject(j);
                EffectConfig effect = new EffectConfig();
                effect.eftKey = effectJson.getString("eft_key");
                // The effect takes its package key from the parent package rather than from its
                // own JSON, so every effect row points back to the package it was listed in.
                effect.eftPkgKey = pkg.eftPkgKey;
                effect.gpuCmd = effectJson.getString("gpu_cmd");
                // Without preview_cmd, the preview command is the same string as gpu_cmd.
                effect.previewCmd = effectJson.optString("preview_cmd", effect.gpuCmd);
                effect.cpuCmd = effectJson.optString("cpu_cmd");
                effect.livePreview = effectJson.optInt("live_preview");
                effect.timeInt = effectJson.optInt("time_int");
                effect.dispInfo = new PGEftDispInfo();
                effect.dispInfo.eft_key = effect.eftKey;
                effect.dispInfo.icon = effectJson.optString("icon");
                effect.dispInfo.color = effectJson.optString("color");
                parseLanguages(effectJson, effect.dispInfo.language);

                effect.params = new TreeMap<String, EffectParam>();
                JSONArray paramArray = effectJson.optJSONArray("params");
                // A missing params array leaves paramArray null, so the loop runs zero times and
                // the effect gets an empty map.
                for (int k = 0; null != paramArray && k < paramArray.length(); k++) {
                    JSONObject paramJson = paramArray.getJSONObject(k);
                    EffectParam param = new EffectParam();
                    param.eftKey = effect.eftKey;
                    param.key = paramJson.getString("param_key");
                    param.cmd = paramJson.optString("eft_gpu_cmd");
                    param.type = paramJson.optString("param_type");
                    param.defaultValue = paramJson.optString("def_val");
                    param.noEffectValue = paramJson.optString("no_eft_val");
                    param.min = paramJson.optString("min");
                    param.max = paramJson.optString("max");
                    param.step = paramJson.optString("step");
                    // Without val, the current value starts as def_val; when both are missing it
                    // is an empty string, since optString gives "" for an absent def_val.
                    param.value = paramJson.optString("val", param.defaultValue);
                    // A repeated param_key replaces the earlier entry, so the last parameter in
                    // the array wins.
                    effect.params.put(param.key, param);
                }
                pkg.effects.add(effect);
            }
            packages.add(pkg);
        }
        return packages;
    }

    /**
     * Fills the given map from the required languages array; each entry needs lang and name, and
     * desc defaults to an empty string.
     */
    private static void parseLanguages(JSONObject json, Map<String, EftLanguageInfo> languages) throws JSONException {
        JSONArray array = json.getJSONArray("languages");
        for (int i = 0; i < array.length(); i++) {
            EftLanguageInfo info = new EftLanguageInfo();
            info.lang = array.getJSONObject(i).getString("lang");
            info.name = array.getJSONObject(i).getString("name");
            info.desc = array.getJSONObject(i).optString("desc");
            // Keyed by lang, so two entries with the same lang keep only the later one.
            languages.put(info.lang, info);
        }
    }
}
