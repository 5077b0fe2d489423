/*
 * Turns JSON response strings into plain Java collections that other code can read by key. Each
 * public static method handles one response shape. It walks from the root, usually through a
 * "data" object, to one named object or array, then copies chosen fields into HashMaps that mostly
 * keep the JSON field names. The methods are independent and can be called in any order, with one
 * exception: regist, login, contenttxt and doctor write into static arrays that are shared across
 * calls, so each call hands back the same array instance and overwrites what an earlier caller
 * still holds. Every method catches JSONException, prints the stack trace and returns what it had
 * built so far, so callers get an empty, partial or null result instead of an exception.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析JSON工具类
 */
public class JsonUtils {

    /**
     * Shared result buffer for regist. One array lives for the whole process, so every call
     * returns this same instance. Slots that a failed parse did not reach keep the values from a
     * previous call, or null if no call has written them yet.
     */
    static String[] regist = new String[4];
    /**
     * Shared result buffer for login, with the same lifetime as regist: every call returns this
     * one instance, overwritten in place, and slots not written keep older values.
     */
    static String[] login = new String[7];
    /**
     * Holds the first three entries of the keywords array for contenttxt. The map that method
     * returns stores a reference to this array rather than a copy, so a later call changes the
     * keywords seen through an earlier result.
     */
    static String[] contenttext = new String[3];
    /**
     * Buffer for doctor: three doctors times six fields. Doctor k occupies slots 6k to 6k+5 in the
     * order _id, name, hospital_alias, rank, img, info.
     */
    static String[] doctoro = new String[18];
    static String[] mainbaike = new String[24];

    /*注册数据*/
    public static Map<String, String> parseUser(String jsonStr) {
        JSONObject jsonObject;
        // Stays null until the data object is found. Bad JSON or a missing data object returns
        // null, while a missing user_id returns an empty map, so callers must handle both
        // outcomes.
        Map<String, String> map = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            map = new HashMap<>();
            map.put("user_id", jsonItem.getString("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Reads data.reply as an array and builds one map per element with six string fields. If
     * element i lacks any field, parsing stops there and the returned list holds only elements 0
     * to i-1. A missing array returns an empty list.
     */
    public static List<Map<String, String>> getCardReply(String jsonStr) {
        JSONObject jsonObject;
        JSONArray jsonarry;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            jsonarry = jsonObject2.getJSONArray("reply");
            for(int i=0;i<jsonarry.length();i++){
                JSONObject jsonObject1 = jsonarry.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("reply",jsonObject1.getString("reply"));
                map.put("nick_name",jsonObject1.getString("nick_name"));
                map.put("icon_path",jsonObject1.getString("icon_path"));
                map.put("content",jsonObject1.getString("content"));
                map.put("add_time",jsonObject1.getString("add_time"));
                map.put("user_id",jsonObject1.getString("user_id"));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects subject and ency_name from each element of data.ency, in array order. Both keys are
     * required on every element; the first element missing one ends the loop, and the maps already
     * built are kept.
     */
    public static List<Map<String, String>> Encyclopedias_Activity(String jsonStr) {
        JSONObject jsonObject;
        JSONObject jsonItem;
        JSONArray jsonArray;

        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            jsonArray = jsonObject2.getJSONArray("ency");
            for(int i=0;i<jsonArray.length();i++){
                Map<String, String> map = new HashMap<>();
                jsonItem = jsonArray.getJSONObject(i);
                map.put("subject",jsonItem.getString("subject"));
                map.put("ency_name",jsonItem.getString("ency_name"));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*视频*/
    public static Map<String, String> getVideoInfo(String jsonStr) {
        JSONObject jsonObject;
        Map<String, String> map = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            // The map is created only after data is found. A null result therefore means the root
            // or data could not be read. A map with fewer than three keys means title, content or
            // url was missing, and fields are read in that order, so the keys present show how far
            // parsing got.
            map = new HashMap<>();
            map.put("title", jsonItem.getString("title"));
            map.put("content", jsonItem.getString("content"));
            map.put("url", jsonItem.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Returns data.vc_title as a string. It returns null when the text is not JSON, data is absent
     * or the key is missing.
     */
    public static String getMoreTitle(String jsonStr) {
        JSONObject jsonObject;
        String vc_title  = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            vc_title = jsonItem.getString("vc_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vc_title;
    }


    /**
     * Flattens data.vc_video into maps of video_id, title, img and duration. These are the same
     * keys the inner video maps of getVideo use, so one consumer can read either result.
     */
    public static List<Map<String, String>> getMoreVideo(String jsonStr) {
        JSONObject jsonObject;
        JSONArray jsonarry;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            jsonarry = jsonObject2.getJSONArray("vc_video");
            for(int i=0;i<jsonarry.length();i++){
                JSONObject jsonObject1 = jsonarry.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("video_id", jsonObject1.getString("video_id"));
                map.put("title", jsonObject1.getString("title"));
                map.put("img", jsonObject1.getString("img"));
                map.put("duration", jsonObject1.getString("duration"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike most parsers here, expects data itself to be an array of categories. Each category
     * becomes a map with vc_id, vc_title and a nested list of videos.
     */
    public static List<Map<String, Object>> getVideo(String jsonStr) {
        JSONObject jsonObject;
        JSONArray jsonarry1;
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonarry1 = jsonObject.getJSONArray("data");
            for(int a=0;a<jsonarry1.length();a++){
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = jsonarry1.getJSONObject(a);
                map.put("vc_id",jsonObject1.getString("vc_id"));
                map.put("vc_title",jsonObject1.getString("vc_title"));
                // Each category carries its own vc_videos array. The inner list is parsed fully
                // before the category map is added, so a bad video inside category a drops that
                // category and every later one, while categories before a stay in the result.
                JSONArray jsonarry = jsonObject1.getJSONArray("vc_videos");
                List<Map<String, String>> list2 = new ArrayList<>();
                for(int i=0;i<jsonarry.length();i++) {
                    Map<String, String> map2 = new HashMap<>();
                    JSONObject  jsonObject2= jsonarry.getJSONObject(i);
                    map2.put("video_id", jsonObject2.getString("video_id"));
                    map2.put("title", jsonObject2.getString("title"));
                    map2.put("img", jsonObject2.getString("img"));
                    map2.put("duration", jsonObject2.getString("duration"));
                    list2.add(map2);
                }
                // The value here is a List, which is why the outer maps are typed Map<String,
                // Object>. Callers must cast vc_videos back to List<Map<String, String>>.
                map.put("vc_videos",list2);
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*解析帖子详情*/
    public static List<Map<String, Object>> getCardInfoMaster(String jsonStr) {
        JSONObject jsonObject;
        JSONObject jsonObject2;
         // Holds at most one map, the post in data.card, wrapped in a list. The map is added only
         // after every read succeeds, so the list is either complete or empty.
         List<Map<String, Object>> list = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        Map<String,Object> map;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            jsonObject2 = jsonItem.getJSONObject("card");
            // The img array of data.card is read before any scalar field. A card without img
            // yields an empty list even if every other field is present.
            JSONArray jsonarry = jsonObject2.getJSONArray("img");
            for(int i=0;i<jsonarry.length();i++){
                // The cast expects each element to be a JSON string. Any other element type raises
                // ClassCastException, which the JSONException handler below does not catch, so it
                // reaches the caller.
                list2.add((String) jsonarry.get(i));
            }
            map = new HashMap<>();
            map.put("card_id",jsonObject2.getString("card_id"));
            map.put("nick_name",jsonObject2.getString("nick_name"));
            map.put("icon_path", jsonObject2.getString("icon_path"));
            map.put("title", jsonObject2.getString("title"));
            map.put("content", jsonObject2.getString("content"));
            map.put("praise_num", jsonObject2.getString("praise_num"));
            map.put("reply_num", jsonObject2.getString("reply_num"));
            map.put("add_time", jsonObject2.getString("add_time"));
            map.put("if_hot", jsonObject2.getString("if_hot"));
            map.put("card_id", jsonObject2.getString("card_id"));
            // img holds a List<String>, so readers of this map must cast it; every other value is
            // a String.
            map.put("img",list2);
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads data.common_card and produces one map per post. The values are Strings except img,
     * which is a List<String> of that post's image entries.
     */
    public static List<Map<String, Object>> getCardContent(String jsonStr) {
        JSONObject jsonObject;
        JSONArray jsonarry;
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            jsonarry = jsonObject2.getJSONArray("common_card");
            for(int i=0;i<jsonarry.length();i++){
                Map<String, Object> map = new HashMap<>();
                JSONObject jsonObject1 = jsonarry.getJSONObject(i);
                // Images are gathered before the scalar fields. A post whose img key is missing
                // stops the loop at that post, and earlier posts are kept.
                JSONArray img = jsonObject1.getJSONArray("img");
                List<String> list_img = new ArrayList<>();
                for(int m = 0;m<img.length();m++){
                    list_img.add(img.getString(m));
                }
                map.put("card_id",jsonObject1.getString("card_id"));
                map.put("nick_name",jsonObject1.getString("nick_name"));
                map.put("icon_path", jsonObject1.getString("icon_path"));
                map.put("title",jsonObject1.getString("title"));
                map.put("content", jsonObject1.getString("content"));
                map.put("praise_num", jsonObject1.getString("praise_num"));
                // The response field reply_num is stored under the key replies_num here, whereas
                // getCardInfoMaster keeps reply_num. Code reading these maps must use this name.
                map.put("replies_num", jsonObject1.getString("reply_num"));
                map.put("add_time", jsonObject1.getString("add_time"));
                map.put("if_hot", jsonObject1.getString("if_hot"));
                map.put("if_essence", jsonObject1.getString("if_essence"));
                map.put("img",list_img);
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the entries of data.top_card. card_id, title, if_hot and if_essence are kept as the
     * strings the response supplied, with no conversion to numbers or booleans.
     */
    public static List<Map<String, String>> getCardHead(String jsonStr) {
        JSONObject jsonObject;
        JSONArray jsonarry;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            jsonarry = jsonObject2.getJSONArray("top_card");
            for(int i=0;i<jsonarry.length();i++){
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject1 = jsonarry.getJSONObject(i);
                map.put("card_id",jsonObject1.getString("card_id"));
                map.put("title", jsonObject1.getString("title"));
                map.put("if_hot", jsonObject1.getString("if_hot"));
                map.put("if_essence", jsonObject1.getString("if_essence"));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Despite returning a list, reads a single object, data.circle, and wraps its name, img and
     * card_num in a one-element list. The map is added only after all three reads, so any missing
     * field leaves the list empty.
     */
    public static List<Map<String, String>> getCardHeads(String jsonStr) {
        JSONObject jsonObject;
        JSONObject jsonObject2;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            jsonObject2 = jsonObject1.getJSONObject("circle");
            Map<String, String> map = new HashMap<>();
            map.put("name",jsonObject2.getString("name"));
            map.put("img", jsonObject2.getString("img"));
            map.put("card_num", jsonObject2.getString("card_num"));
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /* 最新评论 */
    public static List<Map<String, String>> commentdoc(String jsonStr) {
        // Expects data to be the array of comments itself, not an object containing one. Each
        // element needs user_id, nick_name, content, eval_score and add_time; the first incomplete
        // element ends the list.
        JSONObject jsonObject;
        JSONArray jsonArray;
        List<Map<String, String>> commentlist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonArray = jsonObject.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.getJSONObject(i);
                Map<String, String> commentmap = new HashMap<>();
                commentmap.put("user_id",item.getString("user_id"));
                commentmap.put("nick_name",item.getString("nick_name"));
                commentmap.put("content",item.getString("content"));
                commentmap.put("eval_score",item.getString("eval_score"));
                commentmap.put("add_time",item.getString("add_time"));
                commentlist.add(commentmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentlist;
    }



    /**
     * 解析监帮专家数据
     */
    public static List<Map<String, String>> jianbangernzhongxin(String jsonStr) {
        // Wraps the user_id, nick_name and user_sign of data in a one-element list. The map is
        // added only after all three reads succeed, so the list is either complete or empty.
        JSONObject jsonObject;
        JSONObject jsonItem;
         List<Map<String, String>> blogerlist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
             Map<String, String> blogermap = new HashMap<>();

            blogermap.put("user_id",jsonItem.getString("user_id"));
            blogermap.put("nick_name",jsonItem.getString("nick_name"));
            blogermap.put("user_sign",jsonItem.getString("user_sign"));
            blogerlist.add(blogermap);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogerlist;
    }




    /**
     * 解析注册的数据
     */
    public static String[] regist(String jsonStr) {
        // Fills slots 0 to 2 of the shared regist array with user_id, nick_name and score. A
        // failure partway leaves the remaining slots with values from the previous call, and the
        // same array is returned either way, so callers cannot tell a fresh result from a stale
        // one by the return value alone.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            // 取对应的值
            regist[0] = jsonItem.getString("user_id");
            regist[1] = jsonItem.getString("nick_name");
            regist[2] = jsonItem.getString("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regist;
    }

    /**
     * 解析点赞的数据
     */
    public static List<Map<String, String>> dianzan(String jsonStr) {
        // Returns a one-element list holding data.praise_num, or an empty list when it cannot be
        // read.
        JSONObject jsonObject;
        JSONObject jsonItem;
        List<Map<String, String>> blogerlist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
            Map<String, String> blogermap = new HashMap<>();
            blogermap.put("praise_num", jsonItem.getString("praise_num"));
            blogerlist.add(blogermap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogerlist;
    }

    /**
     * 解析登录
     */
    public static String[] login(String jsonStr) {
        // Writes user_id, user_name, nick_name, icon_path and user_sign into slots 0 to 4 of the
        // shared login array, in that order. For example, a response lacking icon_path updates
        // slots 0 to 2 and leaves slots 3 and 4 as they were.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            // 取对应的值
            login[0] = jsonItem.getString("user_id");
            login[1] = jsonItem.getString("user_name");
            login[2] = jsonItem.getString("nick_name");
            login[3] = jsonItem.getString("icon_path");
            login[4] = jsonItem.getString("user_sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login;
    }

    /**
     * 解析分享内容
     */
    public static Map<String, Object> contenttxt(String jsonStr) {
        // Created before parsing, so a failed parse returns an empty map rather than null.
        Map<String, Object> jsonItem1 = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");

            // Exactly the first three keywords are read, and any further entries are ignored. An
            // array of two throws at index 2 after slots 0 and 1 of contenttext were already
            // overwritten, and the map stays empty because nothing has been put into it yet.
            JSONArray keywords = jsonItem.getJSONArray("keywords");
            contenttext[0]= keywords.getString(0);
            contenttext[1]= keywords.getString(1);
            contenttext[2]= keywords.getString(2);
            // 取对应的值
            jsonItem1.put("contenttext", contenttext);
            jsonItem1.put("share_url", jsonItem.getString("share_url"));
            jsonItem1.put("product_title", jsonItem.getString("product_title"));
            jsonItem1.put("excerpt", jsonItem.getString("excerpt"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonItem1;
    }

    /**
     * 解析主页百科列表
     */
    public static List<Map<String, String>> mainbaike(String jsonStr) {
        // Lists diseases from data.disease, building a map of _id, name and img per entry in array
        // order. The first entry missing a field ends the list.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            jsonItem1 = jsonItem.getJSONArray("disease");
            for (int i = 0; i < jsonItem1.length(); i++) {
               JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("_id",item.getString("_id"));
                md_map.put("name",item.getString("name"));
                md_map.put("img",item.getString("img"));
                list.add(md_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads data.doctors; each entry needs seven fields, copied under their JSON names.
     * searchlist_moes_do builds maps with the same keys from a response whose data is the array
     * itself, so both results fit one consumer.
     */
    public static List<Map<String, String>> search_doc(String jsonStr) {

        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            jsonItem1 = jsonItem.getJSONArray("doctors");
            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("doctor_id",item.getString("doctor_id"));
                md_map.put("doctor_name",item.getString("doctor_name"));
                md_map.put("doctor_disease_names",item.getString("doctor_disease_names"));
                md_map.put("rank",item.getString("rank"));
                md_map.put("score",item.getString("score"));
                md_map.put("img",item.getString("img"));
                md_map.put("doctor_hospital_name",item.getString("doctor_hospital_name"));
                list.add(md_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /* 个人中心资料内容 */
    public static List<Map<String, String>> Personal_data(String jsonStr) {

        // Reads the profile fields of data into a one-element list. All six fields must be
        // present, because the map is added only after the last read.
        JSONObject jsonObject;
        JSONObject jsonItem1;
        List<Map<String, String>> Personal_data = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONObject("data");

            Map<String, String> personal_data_map = new HashMap<>();
            personal_data_map.put("user_id", jsonItem1.getString("user_id"));
            personal_data_map.put("nick_name", jsonItem1.getString("nick_name"));
            personal_data_map.put("area", jsonItem1.getString("area"));
            personal_data_map.put("user_sign", jsonItem1.getString("user_sign"));
            personal_data_map.put("address", jsonItem1.getString("address"));
            personal_data_map.put("icon_path", jsonItem1.getString("icon_path"));

            Personal_data.add(personal_data_map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Personal_data;
    }


    /* 个人中心列表数据 */
    public static List<Map<String, String>> Personal_info(String jsonStr){
        // Here data is an array and each element becomes a map. Elements need score but no
        // user_id, unlike Personal_data, which reads user_id but not score.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> Personalinfolist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonArray = jsonObject.getJSONArray("data");

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonq = jsonArray.getJSONObject(i);
                Map<String, String> personalmap = new HashMap<>();
                personalmap.put("icon_path",jsonq.getString("icon_path"));
                personalmap.put("user_sign",jsonq.getString("user_sign"));
                personalmap.put("nick_name",jsonq.getString("nick_name"));
                personalmap.put("area",jsonq.getString("area"));
                personalmap.put("address",jsonq.getString("address"));
                personalmap.put("score",jsonq.getString("score"));
                Personalinfolist.add(personalmap);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return Personalinfolist;
    }
    /**
     * 解析专家会诊详情
     */
    public static String[] doctor(String jsonStr) {

        // Reads exactly the first three entries of data.doctor into the shared doctoro buffer. A
        // response with two doctors fills slots 0 to 11, throws on getJSONObject(2), and leaves
        // slots 12 to 17 with their old values. Entries after the third are ignored.
        JSONObject jsonItem1 ;

        JSONArray doctor;
        try {
            jsonItem1 = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonItem1.getJSONObject("data");
            doctor = jsonItem.getJSONArray("doctor");
            JSONObject doc0 = doctor.getJSONObject(0);
            doctoro[0]=doc0.getString("_id");
            doctoro[1]=doc0.getString("name");
            doctoro[2]=doc0.getString("hospital_alias");
            doctoro[3]=doc0.getString("rank");
            doctoro[4]=doc0.getString("img");
            doctoro[5]=doc0.getString("info");
            // The second doctor starts at offset 6, so its rank lands in slot 6 + 3 = 9.
            JSONObject doc1 = doctor.getJSONObject(1);
            doctoro[6]=doc1.getString("_id");
            doctoro[7]=doc1.getString("name");
            doctoro[8]=doc1.getString("hospital_alias");
            doctoro[9]=doc1.getString("rank");
            doctoro[10]=doc1.getString("img");
            doctoro[11]=doc1.getString("info");
            // The third doctor starts at offset 12, so its img lands in slot 12 + 4 = 16 and its
            // info in slot 17, the last of the 18.
            JSONObject doc2 = doctor.getJSONObject(2);
            doctoro[12]=doc2.getString("_id");
            doctoro[13]=doc2.getString("name");
            doctoro[14]=doc2.getString("hospital_alias");
            doctoro[15]=doc2.getString("rank");
            doctoro[16]=doc2.getString("img");
            doctoro[17]=doc2.getString("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctoro;
    }
    /**
     * 解析专家会诊内容
     */
    public static List<Map<String, String>> doctorlist(String jsonStr) {
        // Reads the same data.doctor array as doctor but handles any number of entries. It
        // produces one map per doctor with the six fields under their JSON names and shares no
        // state between calls.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> doctors = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonObject = jsonObject.getJSONObject("data");
            jsonArray = jsonObject.getJSONArray("doctor");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonr = jsonArray.getJSONObject(i);
                Map<String, String> doctormap = new HashMap<>();
                doctormap.put("_id",jsonr.getString("_id"));
                doctormap.put("name",jsonr.getString("name"));
                doctormap.put("hospital_alias",jsonr.getString("hospital_alias"));
                doctormap.put("rank",jsonr.getString("rank"));
                doctormap.put("info",jsonr.getString("info"));
                doctormap.put("img",jsonr.getString("img"));
                doctors.add(doctormap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctors;
    }
    /**
     * 解析返回码
     */
    public static String parseResultCode(String jsonStr) {
        // Reads the top-level code field, not one under data. Returns null when the text is not
        // JSON or code is absent, so a null return is distinct from any code value the response
        // carries.
        JSONObject jsonObject;
        String resultCode = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            resultCode = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 解析论坛的内容
     */
    public static List<Map<String, String>> recommends(String jsonStr) {
        // Walks data.recommends and keeps the five rec_ fields of each entry under their JSON
        // names. The first entry missing any of them ends the list.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> recommendslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonObject = jsonObject.getJSONObject("data");
            jsonArray = jsonObject.getJSONArray("recommends");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonr = jsonArray.getJSONObject(i);
                Map<String, String> recommendsmap = new HashMap<>();
                recommendsmap.put("rec_id",jsonr.getString("rec_id"));
                recommendsmap.put("rec_title",jsonr.getString("rec_title"));
                recommendsmap.put("rec_time",jsonr.getString("rec_time"));
                recommendsmap.put("rec_praise_num",jsonr.getString("rec_praise_num"));
                recommendsmap.put("rec_img",jsonr.getString("rec_img"));
                recommendslist.add(recommendsmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommendslist;
    }

    /**
     * 解析论坛的评论内容
     */
    public static List<Map<String, String>> comments(String jsonStr) {
        // Here data is the array itself. The JSON content field is stored as comment_content,
        // while comment_id, comment_time, nick_name and icon_path keep their names.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonq = jsonArray.getJSONObject(i);
                Map<String, String> commentsmap = new HashMap<>();
                commentsmap.put("comment_id",jsonq.getString("comment_id"));
                commentsmap.put("comment_content",jsonq.getString("content"));
                commentsmap.put("comment_time",jsonq.getString("comment_time"));
                commentsmap.put("nick_name",jsonq.getString("nick_name"));
                commentsmap.put("icon_path",jsonq.getString("icon_path"));
                commentslist.add(commentsmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentslist;
    }


    /**
     * 解析全部评论内容
     */
    public static List<Map<String, String>> comments_All(String jsonStr) {
        // Same mapping as comments but without comment_id, so elements need only four fields. An
        // element lacking comment_id still parses here, although it would stop comments.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonq = jsonArray.getJSONObject(i);
                Map<String, String> commentsmap = new HashMap<>();
                commentsmap.put("comment_content",jsonq.getString("content"));
                commentsmap.put("comment_time",jsonq.getString("comment_time"));
                commentsmap.put("nick_name",jsonq.getString("nick_name"));
                commentsmap.put("icon_path",jsonq.getString("icon_path"));
                commentslist.add(commentsmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentslist;
    }

    public static Map<String, String> getRemindJson(String jsonStr){
        JSONObject jsonObject;
        JSONObject jsonRange;
        // Created up front and filled in place, so a failure after some reads returns a map
        // holding only the keys read so far. For example, when rc_keyword is absent, the map holds
        // rc_id and rc_name.
        Map<String, String> map = new HashMap<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            jsonRange = jsonData.getJSONObject("range_notice");
            map.put("rc_id",jsonRange.getString("rc_id"));
            map.put("rc_name",jsonRange.getString("rc_name"));
            map.put("rc_keyword",jsonRange.getString("rc_keyword"));
            map.put("rc_notice",jsonRange.getString("rc_notice"));
            Log.i("","");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads data.leads and keeps lc_id, lc_name, lc_keyword, lc_excerpt and lc_score per entry.
     * lc_score stays a string, so any numeric use needs parsing by the caller.
     */
    public static List<Map<String, String>> getAnalysisJson(String jsonStr){
        JSONObject jsonObject; JSONArray arrayLeads ; JSONObject jsonLeads;
        List<Map<String , String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            arrayLeads = jsonData.getJSONArray("leads");
            for (int i=0;i<arrayLeads.length();i++) {
                jsonLeads = arrayLeads.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("lc_id",jsonLeads.getString("lc_id"));
                map.put("lc_name",jsonLeads.getString("lc_name"));
                map.put("lc_keyword",jsonLeads.getString("lc_keyword"));
                map.put("lc_excerpt",jsonLeads.getString("lc_excerpt"));
                map.put("lc_score",jsonLeads.getString("lc_score"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     *                                    我的问吧问题列表
     */
    public static List<Map<String, String>> Qusetions_List_Activity(String jsonStr) {
        // Here data is an array of questions. _id, content, add_time and if_answer are kept per
        // entry, and if_answer is left as the raw string from the response.
        JSONObject jsonObject; JSONArray jsonArray ;
        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonq = jsonArray.getJSONObject(i);
                Map<String, String> commentsmap = new HashMap<>();
                commentsmap.put("_id",jsonq.getString("_id"));
                commentsmap.put("content",jsonq.getString("content"));
                commentsmap.put("add_time",jsonq.getString("add_time"));
                commentsmap.put("if_answer",jsonq.getString("if_answer"));
                commentslist.add(commentsmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentslist;
    }

    /**
     *                                    问吧问题内容
     */
    public static List<Map<String, String>> Qusetions_content_Activity(String jsonStr) {
        // Descends into data.question and returns its fields as a one-element list. The map is
        // added only after every read succeeds, so any missing field gives an empty list.
        JSONObject jsonObject; JSONObject jsonItem ;

        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
            jsonItem = jsonItem.getJSONObject("question");
                JSONObject jsonq = jsonItem;
                Map<String, String> commentsmap = new HashMap<>();
                commentsmap.put("q_content",jsonq.getString("q_content"));
                commentsmap.put("q_add_time",jsonq.getString("q_add_time"));
                commentsmap.put("if_answer",jsonq.getString("if_answer"));
                commentsmap.put("q_nick_name",jsonq.getString("q_nick_name"));
                commentsmap.put("q_add_time",jsonq.getString("q_add_time"));
                commentsmap.put("q_user_id",jsonq.getString("q_user_id"));
                commentsmap.put("q_icon_path",jsonq.getString("q_icon_path"));
                commentsmap.put("q_gender",jsonq.getString("q_gender"));
                commentsmap.put("q_age",jsonq.getString("q_age"));
                commentslist.add(commentsmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentslist;
    }

    /**
     *                                    问吧问题内容回复
     */
    public static List<Map<String, String>> Qusetions_content_Activity2(String jsonStr) {
        // Descends into data.answer and keeps the five a_ fields in a one-element list. It fails
        // the same way as the question parser: the list is empty if any field is missing.
        JSONObject jsonObject; JSONObject jsonItem ;

        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
            jsonItem = jsonItem.getJSONObject("answer");
            JSONObject jsonq = jsonItem;
            Map<String, String> commentsmap = new HashMap<>();
            commentsmap.put("a_content",jsonq.getString("a_content"));
            commentsmap.put("a_add_time",jsonq.getString("a_add_time"));
            commentsmap.put("a_doctor_name",jsonq.getString("a_doctor_name"));
            commentsmap.put("a_doctor_rank",jsonq.getString("a_doctor_rank"));
            commentsmap.put("a_doctor_img",jsonq.getString("a_doctor_img"));
            commentslist.add(commentsmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentslist;
    }

    /*问题图片*/
    public static List<ArrayList<String>> Qusetions_content_Activity_2(String jsonStr) {
        // Reads the q_img array of data.question and returns it as the only element of an outer
        // list, so callers take get(0) for the image entries. If the question or its q_img is
        // missing, the outer list is empty.
        JSONObject jsonObject; JSONObject jsonItem ;JSONArray jsonArr;
        List<String> imgs;
        List<ArrayList<String>>  imgLists= new ArrayList<ArrayList<String>>();
        List<Map<String, String>> commentslist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");

            jsonItem = jsonItem.getJSONObject("question");
            jsonArr = jsonItem.getJSONArray("q_img");
            imgs = new ArrayList<>();
            for(int i = 0; i < jsonArr.length(); i++) {
                Log.i("aa",jsonArr.get(i)+"");
                // The cast expects string elements; a non-string raises ClassCastException, which
                // escapes the JSONException handler.
                imgs.add((String) jsonArr.get(i));
            }
             // imgs was created as an ArrayList, so this cast to ArrayList<String> always holds.
             imgLists.add((ArrayList<String>) imgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("ccc", "imgs="+commentslist);
        Log.i("www","b="+imgLists);
        return imgLists;
    }


    /**
     * 解析数据
     */
    public static String parseResult(String jsonStr) {
        // Reads the top-level info field next to code. Returns null when the text is not JSON or
        // info is absent.
        JSONObject jsonObject;
        String resultInfo = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            // 取对应的值
            resultInfo = jsonObject.getString("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }
    /**
     * 解析重试连接与版本更新
     */
    public static List<Map<String, String>> base_url(String jsonStr) {
        // Wraps if_update, update_url and base_url from data in a one-element list. All three must
        // be present, or the list is empty.
        JSONObject jsonObject;
        JSONObject jsonItem;
        List<Map<String, String>> base_url_list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
            Map<String, String> base_url_map = new HashMap<>();
            base_url_map.put("if_update", jsonItem.getString("if_update"));
            base_url_map.put("update_url", jsonItem.getString("update_url"));
            base_url_map.put("base_url", jsonItem.getString("base_url"));
            base_url_list.add(base_url_map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base_url_list;
    }

    /*
     * 个人中心
     */
    public static List<Map<String, String>> MyFragments(String jsonStr) {
        // Reads nine profile fields from data into a one-element list. This response uses
        // username, while login reads user_name, so the two responses spell that field
        // differently.
        JSONObject jsonObject;
        JSONObject jsonItem;
        List<Map<String, String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem = jsonObject.getJSONObject("data");
            Map<String, String> map = new HashMap<>();
            map.put("user_id", jsonItem.getString("user_id"));
            map.put("username", jsonItem.getString("username"));
            map.put("icon_path", jsonItem.getString("icon_path"));
            map.put("user_sign", jsonItem.getString("user_sign"));
            map.put("nick_name", jsonItem.getString("nick_name"));
            map.put("age", jsonItem.getString("age"));
            map.put("gender", jsonItem.getString("gender"));
            map.put("area", jsonItem.getString("area"));
            map.put("address", jsonItem.getString("address"));
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析百科领域数据
     */
    public static List<Map<String, String>> testfo(String jsonStr) {
        // Reads six text fields of one encyclopedia entry directly from the data object and wraps
        // them in a one-element list. A failure also logs the exception text besides printing the
        // stack trace.
        JSONObject jsonObject;

        JSONObject jsonItem1;
        List<Map<String, String>> testlist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONObject("data");
            // 取对应的值
            Map<String, String> testmap = new HashMap<>();

            testmap.put("_id", jsonItem1.getString("_id"));
            testmap.put("title", jsonItem1.getString("title"));
            testmap.put("cause", jsonItem1.getString("cause"));
            testmap.put("symptom", jsonItem1.getString("symptom"));
            testmap.put("diagnosis", jsonItem1.getString("diagnosis"));
            testmap.put("prevent", jsonItem1.getString("prevent"));
            testlist.add(testmap);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("www", "" + e.toString());
        }
        return testlist;
    }

    /**
     *  专家信息内容
     */

    public static List<Map<String, String>> docinfo(String jsonStr) {
        // Reads fifteen fields of a doctor profile from data into a one-element list. The list
        // stays empty unless every field is present.
        JSONObject jsonObject;
        JSONObject jsonItem1;
        List<Map<String, String>> docinfolist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONObject("data");
            // 取对应的值
            Map<String, String> docinfomap = new HashMap<>();
            docinfomap.put("_id", jsonItem1.getString("_id"));
            docinfomap.put("img", jsonItem1.getString("img"));
            docinfomap.put("name", jsonItem1.getString("name"));
            docinfomap.put("rank", jsonItem1.getString("rank"));
            docinfomap.put("hospital_name", jsonItem1.getString("hospital_name"));
            docinfomap.put("department_name", jsonItem1.getString("department_name"));
            docinfomap.put("info", jsonItem1.getString("info"));
            docinfomap.put("care_num", jsonItem1.getString("care_num"));
            docinfomap.put("evaluate_num", jsonItem1.getString("evaluate_num"));
            docinfomap.put("ask_num", jsonItem1.getString("ask_num"));
            docinfomap.put("score", jsonItem1.getString("score"));
            docinfomap.put("praise_num", jsonItem1.getString("praise_num"));
            docinfomap.put("disease_names", jsonItem1.getString("disease_names"));
            docinfomap.put("share_url", jsonItem1.getString("share_url"));
            // The JSON field _400phone is stored under the key 400phone, without the underscore;
            // readers of this map must use the stored name.
            docinfomap.put("400phone", jsonItem1.getString("_400phone"));
            docinfolist.add(docinfomap);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("doc", "进来1=");
        }
        // Logged on every return, after the catch, whether parsing succeeded or not.
        Log.i("doc", "进来2=");
        return docinfolist;
    }

    /**
     *  专家信息内容 病例讨论
     */
    public static List<Map<String, String>> getDiscussInfo(String jsonStr){
        // Walks data.evaluates and keeps nick_name, content, eval_score and add_time per
        // evaluation. It reads the same fields as commentdoc apart from user_id, but from an array
        // nested under data.
        JSONObject jsonObject;
        JSONArray arr_Evaluates;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            arr_Evaluates = data.getJSONArray("evaluates");
            for (int i=0;i<arr_Evaluates.length();i++){
                JSONObject jsonObject2 = arr_Evaluates.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("nick_name",jsonObject2.getString("nick_name"));
                map.put("content",jsonObject2.getString("content"));
                map.put("eval_score",jsonObject2.getString("eval_score"));
                map.put("add_time",jsonObject2.getString("add_time"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康圈广告栏数据  Healthy_Circle_Activity1
     */
    public static List<Map<String, String>> Healthy_Circle_Activity1(String jsonStr){
        // Reads the data.banner array. Each map keeps banner_id, img, open_type, link and title as
        // strings, with open_type left uninterpreted.
        JSONObject jsonObject;
        JSONArray banners;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            banners = data.getJSONArray("banner");
            for (int i=0;i<banners.length();i++){
                JSONObject jsonObject2 = banners.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("banner_id",jsonObject2.getString("banner_id"));
                map.put("img",jsonObject2.getString("img"));
                map.put("open_type",jsonObject2.getString("open_type"));
                map.put("link",jsonObject2.getString("link"));
                map.put("title",jsonObject2.getString("title"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康圈推荐圈子数据  Healthy_Circle_Activity2
     */
    public static List<Map<String, String>> Healthy_Circle_Activity2(String jsonStr){
        // Reads data.rec_circle with circle_id, img, name and card_num per entry, the same keys as
        // the data.all_circle parser.
        JSONObject jsonObject;
        JSONArray recCircles;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            recCircles = data.getJSONArray("rec_circle");
            for (int i=0;i<recCircles.length();i++){
                JSONObject jsonObject2 = recCircles.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("circle_id",jsonObject2.getString("circle_id"));
                map.put("img",jsonObject2.getString("img"));
                map.put("name",jsonObject2.getString("name"));
                map.put("card_num",jsonObject2.getString("card_num"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康圈我加入的圈子数据  Healthy_Circle_Activity3
     */
    public static List<Map<String, String>> Healthy_Circle_Activity3(String jsonStr){
        // Reads data.my_circle, keeping only circle_id and name, so entries need no img or
        // card_num here.
        JSONObject jsonObject;
        JSONArray myCircles;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            myCircles = data.getJSONArray("my_circle");
            for (int i=0;i<myCircles.length();i++){
                JSONObject jsonObject2 = myCircles.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("circle_id",jsonObject2.getString("circle_id"));
                map.put("name",jsonObject2.getString("name"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康圈帖子  Healthy_Circle_Activity4
     */
    public static List<Map<String, String>> Healthy_Circle_Activity4(String jsonStr){
        // Reads data.rec_card with the same four keys that getCardHead reads from data.top_card.
        JSONObject jsonObject;
        JSONArray card;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            card = data.getJSONArray("rec_card");
            for (int i=0;i<card.length();i++){
                JSONObject jsonObject2 = card.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("card_id",jsonObject2.getString("card_id"));
                map.put("title",jsonObject2.getString("title"));
                map.put("if_hot",jsonObject2.getString("if_hot"));
                map.put("if_essence",jsonObject2.getString("if_essence"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 健康圈全部圈子数据  Healthy_Circle_Activity5
     */
    public static List<Map<String, String>> Healthy_Circle_Activity5(String jsonStr){
        // Reads data.all_circle with the same keys as data.rec_circle, so both lists fit one
        // consumer.
        JSONObject jsonObject;
        JSONArray circles;
        List<Map<String ,String>> list = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            circles = data.getJSONArray("all_circle");
            for (int i=0;i<circles.length();i++){
                JSONObject jsonObject2 = circles.getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                map.put("circle_id",jsonObject2.getString("circle_id"));
                map.put("img",jsonObject2.getString("img"));
                map.put("name",jsonObject2.getString("name"));
                map.put("card_num",jsonObject2.getString("card_num"));
                list.add(map);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**                       查询资讯
     */

    public static List<Map<String, String>> searchinformation(String jsonStr) {
        // Reads data.products with product_id, title and excerpt per entry. searchlist_moes_in
        // builds identical maps from a response whose data is the array itself.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> searchinformation = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            jsonItem1 = jsonItem.getJSONArray("products");
            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("product_id", item.getString("product_id"));
                md_map.put("title", item.getString("title"));
                md_map.put("excerpt", item.getString("excerpt"));
                searchinformation.add(md_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchinformation;
    }
    /*
     * 查询医院
     */
    public static List<Map<String, String>> searchlist(String jsonStr) {
        // Reads data.hospitals with hospital_id, hospital_name and hospital_disease_names.
        // searchlist_moes_ho builds identical maps from a top-level data array.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> searchlist = new ArrayList<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            JSONObject jsonItem = jsonObject.getJSONObject("data");
            jsonItem1 = jsonItem.getJSONArray("hospitals");
            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("hospital_id", item.getString("hospital_id"));
                md_map.put("hospital_name", item.getString("hospital_name"));
                md_map.put("hospital_disease_names", item.getString("hospital_disease_names"));
                searchlist.add(md_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchlist;
    }


    /*
     * 搜索更多医院
     */
    public static List<Map<String, String>> searchlist_moes_ho(String jsonStr) {
        // Differs from searchlist only in where the array sits: here data is the array, so a
        // response with data.hospitals throws at getJSONArray and returns an empty list.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> searchlist = new ArrayList<>();


        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("hospital_id", item.getString("hospital_id"));
                md_map.put("hospital_name", item.getString("hospital_name"));
                md_map.put("hospital_disease_names", item.getString("hospital_disease_names"));
                searchlist.add(md_map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchlist;
    }

    /*
     * 搜索更多医生
     */
    public static List<Map<String, String>> searchlist_moes_do(String jsonStr) {
        // Same seven keys as search_doc, read from a top-level data array instead of data.doctors.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> searchlist = new ArrayList<>();


        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("doctor_id", item.getString("doctor_id"));
                md_map.put("doctor_name", item.getString("doctor_name"));
                md_map.put("doctor_disease_names", item.getString("doctor_disease_names"));
                md_map.put("rank", item.getString("rank"));
                md_map.put("img", item.getString("img"));
                md_map.put("score", item.getString("score"));
                md_map.put("doctor_hospital_name", item.getString("doctor_hospital_name"));

                searchlist.add(md_map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchlist;
    }


    /*
     * 搜索更多资讯
     */
    public static List<Map<String, String>> searchlist_moes_in(String jsonStr) {
        // Same three keys as searchinformation, read from a top-level data array instead of
        // data.products.
        JSONObject jsonObject;
        JSONArray jsonItem1;
        List<Map<String, String>> searchlist = new ArrayList<>();


        try {
            jsonObject = new JSONObject(jsonStr);
            jsonItem1 = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonItem1.length(); i++) {
                JSONObject item = jsonItem1.getJSONObject(i);// 获取索引i对应的json对象
                Map<String, String> md_map = new HashMap<>();
                md_map.put("product_id", item.getString("product_id"));
                md_map.put("title", item.getString("title"));
                md_map.put("excerpt", item.getString("excerpt"));
                searchlist.add(md_map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchlist;
    }




}
