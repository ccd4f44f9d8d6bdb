/*
 * Renders a widget skin from a parsed WidgetSettingBean. makeTheBitmap paints each picture entry
 * on a canvas of the bean's size, scaled into its box: background, weather icon, colon, AM/PM mark
 * or a named file. It then draws each text entry after getTheStringByKey has swapped its $e
 * placeholders for values from a WidgetDataBean. makeTheTimeBitmapToDir instead writes ten PNG
 * files for each digit-position picture, one per digit 0 to 9. Both methods decode images from
 * skinPath joined directly to file names, and both resize through lessenBitmap; the class keeps no
 * state between calls.
 */
package cn.ralvitor.ecalendar.widget.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

//生成自定义皮肤的图片
public class CustomBitmapFactory {


    //生成自定义控件所需要的图片
    public Bitmap makeTheBitmap(Context ctx, String skinPath, WidgetSettingBean wsb, WidgetDataBean wdb){
        // Returns null when wsb is null. Otherwise the result is an ARGB_8888 bitmap of wsb.width
        // by wsb.height, which Bitmap.createBitmap rejects unless both are positive.
        // MJWidgetSettingHandler leaves both at 0, so the caller must fill them in first.
        Bitmap bitmap=null;
        if(wsb!=null){
            bitmap= Bitmap.createBitmap(wsb.width, wsb.height, Config.ARGB_8888);  
            Canvas cv = new Canvas(bitmap);

            UtilsManager.println(wsb.skinName+" "+wsb.resolution+" "+wsb.picList.size()+" "+wsb.width+"x"+wsb.height);
            // Pictures are painted in list order, so a later entry covers an earlier one where
            // their boxes overlap; entries with an empty key are skipped.
            for(WidgetPictureBean wpb:wsb.picList){
                if(!wpb.pictrueKey.equals("")){
                    String path;
                    Bitmap ptimp=null;
                    // PictureKey.valueOf throws IllegalArgumentException for a key that is not an
                    // enum name, which ends the whole render. The four eTime digit keys are valid
                    // names but fall to default here and draw nothing, since
                    // makeTheTimeBitmapToDir handles them.
                    switch (PictureKey.valueOf(wpb.pictrueKey)) {
                    case eBg:
                        // A missing file makes decodeFile return null, so nothing is drawn for
                        // this entry.
                        path=skinPath+"widget_4x2_bkg.png";
                        ptimp=BitmapFactory.decodeFile(path);
                        break;
                    case eWeather_icon:
                        // The icon name is built from the weather text and a flag that is true
                        // while hour is below 18 (up to 17:59). If that file is absent, the
                        // bundled weather_no drawable is drawn instead.
                        path=skinPath+Weather.getCustomWeatherIconName(wdb.weather, wdb.hour<18);
                        File file=new File(path);
                        
                        if(file.exists()){
                            ptimp=BitmapFactory.decodeFile(path);
                        }else{
                            //若图片不存在显示默认
                            ptimp=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.weather_no);
                        }
                        
                        break;
                    case eTime_colon:
                        path=skinPath+"colon_b.png";
                        ptimp=BitmapFactory.decodeFile(path);
                        break;
                    case eTime_ampm:
                        // amPm 1 picks the AM image and 2 the PM one; any other value, such as 0,
                        // leaves ptimp null, so no mark is drawn.
                        if(wdb.amPm==1){
                            path=skinPath+"w_amw.png";
                            ptimp=BitmapFactory.decodeFile(path);
                        }else if(wdb.amPm==2){
                            path=skinPath+"w_pmw.png";
                            ptimp=BitmapFactory.decodeFile(path);
                        }
                        break;
                    case ePicPath:
                        // ePicPath takes the entry's FileName attribute as a name relative to
                        // skinPath.
                        path=skinPath+wpb.picPath;
                        ptimp=BitmapFactory.decodeFile(path);
                        break;
                    default:
                        break;
                    }
                    // Each decoded image is stretched to the entry's Width by Height and placed
                    // with its top-left corner at X,Y. The source is recycled right after, as only
                    // the scaled copy was drawn.
                    if(ptimp!=null){
					cv.drawBitmap(lessenBitmap(ptimp, wpb.getWidth(), wpb.getHeight()), wpb.getX(), wpb.getY(), null);
					ptimp.recycle();
                    }
                }
            }

            if(cv==null){
                return null;
            }
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
    		// One Paint is shared by all text entries; size, colour and alignment are set again
    		// for each entry, so nothing carries over from the previous one.
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setDither(true);
    		paint.setStyle(Style.FILL);
    		paint.setStrokeJoin(Paint.Join.ROUND);
    		paint.setStrokeCap(Paint.Cap.ROUND);

            // Text is drawn after all pictures, so it sits on top of them.
            for(WidgetTextBean wtb:wsb.textList){
                if(!wtb.textKey.equals("")){
                    String text=getTheStringByKey(wtb.textKey, wdb);

                    // X is the anchor the alignment refers to and Y is the text baseline. With
                    // "right" at X=300 the text ends at 300, and with "center" it is centred on
                    // 300; any other Align value draws left-aligned starting at 300.
                    paint.setTextSize(wtb.getSize());
                    if(wtb.align.equals("right")){
                        paint.setColor(wtb.getColor());
                        paint.setTextAlign(Align.RIGHT);
                        cv.drawText(text, wtb.getX(), wtb.getY(),paint);
                    }else if(wtb.align.equals("center")){

                        paint.setColor(wtb.getColor());
                        paint.setTextAlign(Align.CENTER);
                        cv.drawText(text, wtb.getX(), wtb.getY(),paint);
                    }else{
                        paint.setColor(wtb.getColor());
                        paint.setTextAlign(Align.LEFT);
                        cv.drawText(text, wtb.getX(), wtb.getY(),paint);
                    }
                }
            }
        }
        return bitmap;
    }




    //生成自定义控件所需要的时间图片-“时间专用”
    public void makeTheTimeBitmapToDir(Context ctx, String skinPath, WidgetSettingBean wsb,String toDir){

        // For each digit-position picture (hour tens, hour units, minute tens, minute units), this
        // writes ten widget-size PNGs into toDir. The i-th file holds digit image i scaled into
        // that entry's box, with the rest transparent; other picture keys are ignored.
        if(wsb!=null){

            for(WidgetPictureBean wpb:wsb.picList){
                if(!wpb.pictrueKey.equals("")){
                    String path;
                    Bitmap ptimp=null;
                    switch (PictureKey.valueOf(wpb.pictrueKey)) {

                    // Hour tens digits go to files named h1 plus the digit, e.g. toDir+"h17.png"
                    // for i=7. toDir is joined without a separator, so it must end with one.
                    case eTime_h_t:
                        for(int i =0;i<10;i++){
                            // The i-th entry of Weather.customnNumPicName names the image for
                            // digit i, so the array needs at least ten entries.
                            path=skinPath+Weather.customnNumPicName[i];
                            Bitmap bitmap= Bitmap.createBitmap(wsb.width, wsb.height, Config.ARGB_8888);  
                            Canvas cv = new Canvas(bitmap);

                            ptimp=BitmapFactory.decodeFile(path);
                            if(ptimp!=null){
                                cv.drawBitmap(lessenBitmap(ptimp, wpb.getWidth(), wpb.getHeight()), wpb.getX(), wpb.getY(), null);
                            }
                            cv.save(Canvas.ALL_SAVE_FLAG);
                            cv.restore();
                            File tp=new File(toDir);
                            // Creates the target folder on first use; later iterations find it
                            // present.
                            if(!tp.exists()){
                                tp.mkdirs();
                            }

                            File file=new File(toDir+"h1"+i+".png");

                            OutputStream outputStream = null;

                            // PNG ignores the quality value of 100 because it is lossless. Any
                            // write error is swallowed, leaving that digit's file missing or
                            // incomplete.
                            try {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(CompressFormat.PNG, 100,outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                            }finally{
                                // Both bitmaps are recycled whether or not the write worked, so
                                // the ten iterations do not pile up pixel memory.
                                if(ptimp!=null&&!ptimp.isRecycled()){
                                    ptimp.recycle();
                                }
                                if(bitmap!=null&&!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        }
                        break;
                    // Hour units digits go to files named h0 plus the digit, e.g. "h03.png".
                    case eTime_h_u:
                        for(int i =0;i<10;i++){
                            path=skinPath+Weather.customnNumPicName[i];
                            Bitmap bitmap= Bitmap.createBitmap(wsb.width, wsb.height, Config.ARGB_8888);  
                            Canvas cv = new Canvas(bitmap);

                            ptimp=BitmapFactory.decodeFile(path);
                            if(ptimp!=null){
                                cv.drawBitmap(lessenBitmap(ptimp, wpb.getWidth(), wpb.getHeight()), wpb.getX(), wpb.getY(), null);
                            }
                            cv.save(Canvas.ALL_SAVE_FLAG);
                            cv.restore();
                            File tp=new File(toDir);
                            if(!tp.exists()){
                                tp.mkdirs();
                            }

                            File file=new File(toDir+"h0"+i+".png");

                            OutputStream outputStream = null;

                            try {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(CompressFormat.PNG, 100,outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                            }finally{
                                if(ptimp!=null&&!ptimp.isRecycled()){
                                    ptimp.recycle();
                                }
                                if(bitmap!=null&&!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        }
                        break;
                    // Minute tens digits go to files named m1 plus the digit.
                    case eTime_m_t:
                        for(int i =0;i<10;i++){
                            path=skinPath+Weather.customnNumPicName[i];
                            Bitmap bitmap= Bitmap.createBitmap(wsb.width, wsb.height, Config.ARGB_8888);  
                            Canvas cv = new Canvas(bitmap);

                            ptimp=BitmapFactory.decodeFile(path);
                            if(ptimp!=null){
                                cv.drawBitmap(lessenBitmap(ptimp, wpb.getWidth(), wpb.getHeight()), wpb.getX(), wpb.getY(), null);
                            }
                            cv.save(Canvas.ALL_SAVE_FLAG);
                            cv.restore();

                            File tp=new File(toDir);
                            if(!tp.exists()){
                                tp.mkdirs();
                            }

                            File file=new File(toDir+"m1"+i+".png");

                            OutputStream outputStream = null;

                            try {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(CompressFormat.PNG, 100,outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                            }finally{
                                if(ptimp!=null&&!ptimp.isRecycled()){
                                    ptimp.recycle();
                                }
                                if(bitmap!=null&&!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        }
                        break;
                    // Minute units digits go to files named m0 plus the digit, e.g. "m09.png".
                    case eTime_m_u:
                        for(int i =0;i<10;i++){
                            path=skinPath+Weather.customnNumPicName[i];
                            Bitmap bitmap= Bitmap.createBitmap(wsb.width, wsb.height, Config.ARGB_8888);  
                            Canvas cv = new Canvas(bitmap);

                            ptimp=BitmapFactory.decodeFile(path);
                            if(ptimp!=null){
                                cv.drawBitmap(lessenBitmap(ptimp, wpb.getWidth(), wpb.getHeight()), wpb.getX(), wpb.getY(), null);
                            }
                            cv.save(Canvas.ALL_SAVE_FLAG);
                            cv.restore();

                            File tp=new File(toDir);
                            if(!tp.exists()){
                                tp.mkdirs();
                            }

                            File file=new File(toDir+"m0"+i+".png");

                            OutputStream outputStream = null;

                            try {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(CompressFormat.PNG, 100,outputStream);
                                outputStream.flush();
                                outputStream.close();
                            } catch (Exception e) {
                            }finally{
                                if(ptimp!=null&&!ptimp.isRecycled()){
                                    ptimp.recycle();
                                }
                                if(bitmap!=null&&!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each name must match a DrawPicture Type attribute exactly, since both render methods look it
     * up with valueOf.
     */
    enum PictureKey{
        eBg,//背景
        eWeather_icon,//天气
        eTime_h_t,//小时 十
        eTime_h_u,//小时 个
        eTime_m_t,//分钟 十
        eTime_m_u,//分钟 个
        eTime_colon,//冒号
        eTime_ampm,//AM PM
        ePicPath//图片地址
    };

    /**
     * These are the placeholders a DrawText TextKey may contain. The °C and ° forms of each
     * temperature are checked before the bare form, because the bare key is a prefix of them.
     */
    interface TextKey{
        String city="$eCity";
        String weather="$eWeather";
        String temp_0="$eTempn°C";
        String temp="$eTempn";
        String temp_1="$eTempn°";

        String templow_0="$eTempl°C";
        String templow="$eTempl";
        String templow_1="$eTempl°";

        String temphigh_0="$eTemph°C";
        String temphigh="$eTemph";
        String temphigh_1="$eTemph°";
        String year="$eDate_year";
        String month="$eDate_month";
        String day="$eDate_day";
        String nongli="$eDate_nl";
        String week="$eDate_week";
        String shichen="$eTime_shichen";
        String notice="$eDate_notice";
        String wind="$eWind";
        String ziWaiXian="$eZiWaiXian";
        String dataTime="$eDataTime";
        String shiDu="$eShiDu";
    };

    //通过key处理字符串
    private String getTheStringByKey(String keyString,WidgetDataBean wdb){
        // Each placeholder found is replaced at every occurrence by String.replace, and text
        // without placeholders comes back unchanged. For example, "$eCity $eTempn°C" with city
        // Beijing and temp 25 becomes "Beijing 25°C".
        String string=keyString;
        if(string.contains(TextKey.city)){//城市
            //		城市
            string=string.replace(TextKey.city,wdb.city);
        }
        if(string.contains(TextKey.weather)){//天气
            //	天气类型
            string=string.replace(TextKey.weather,wdb.weather);
        }
        // For "$eTempn°C" only the "$eTempn" part is swapped, leaving the literal °C in place. A
        // "$eTempn°" without C becomes the value plus "°C", so temp 25 gives "25°C".
        if(string.contains(TextKey.temp_0)){//天气当前温度°C
            //当前温度°C
            string=string.replace(TextKey.temp,wdb.temp);
        }else if(string.contains(TextKey.temp_1)){//天气当前温度°
            if(string.contains(TextKey.temp_0)){
                string=string.replace(TextKey.temp_0,wdb.temp+"°C");
            }else
            //当前温度°C
                string=string.replace(TextKey.temp_1,wdb.temp+"°C");
        }else if(string.contains(TextKey.temp)){//天气当前温度
            string=string.replace(TextKey.temp,wdb.temp);
        }

        // Low temperature follows the same three forms with "$eTempl". It does not clash with
        // "$eTempn" because the keys differ in their last letter.
        if(string.contains(TextKey.templow_0)){//天气最低温度
            string=string.replace(TextKey.templow,wdb.templ);
        }else if(string.contains(TextKey.templow_1)){//天气最低温度°
            if(string.contains(TextKey.templow_0)){//天气最低温度°C
                string=string.replace(TextKey.templow_0,wdb.templ+"°C");
            }else{
                string=string.replace(TextKey.templow_1,wdb.templ+"°C");
            }
        }else if(string.contains(TextKey.templow)){//天气最低温度
            string=string.replace(TextKey.templow,wdb.templ);
        }


        // High temperature follows the same pattern with "$eTemph".
        if(string.contains(TextKey.temphigh_0)){//天气最高温度
            string=string.replace(TextKey.temphigh,wdb.temph);
        }else if(string.contains(TextKey.temphigh_1)){//天气最高温度
            if(string.contains(TextKey.temphigh_0)){//天气最高温度°C
                string=string.replace(TextKey.temphigh_0,wdb.temph+"°C");
            }else{
                string=string.replace(TextKey.temphigh_1,wdb.temph+"°C");
            }
        }else if(string.contains(TextKey.temphigh)){//天气最高温度
            string=string.replace(TextKey.temphigh,wdb.temph);
        }
        if(string.contains(TextKey.year)){//年
            //	年
            string=string.replace(TextKey.year,wdb.year+"");
        }
        if(string.contains(TextKey.month)){//月
            //	月
            string=string.replace(TextKey.month,wdb.month+"");
        }
        if(string.contains(TextKey.day)){//日
            //	日
            string=string.replace(TextKey.day,wdb.day+"");
        }
        if(string.contains(TextKey.nongli)){//农历
            //	农历
            string=string.replace(TextKey.nongli,wdb.nongli);
        }
        if(string.contains(TextKey.week)){//周
            // 周
            string=string.replace(TextKey.week,wdb.week);
        }
        if(string.contains(TextKey.shichen)){//时辰
            // shichen
            string=string.replace(TextKey.shichen,wdb.shichen);
        }
        if(string.contains(TextKey.notice)){//日历节气
            // 日历节气
            string=string.replace(TextKey.notice,wdb.notice);
        }
        if(string.contains(TextKey.wind)){//风向
            //	风向
            string=string.replace(TextKey.wind,wdb.wind);
        }
        if(string.contains(TextKey.ziWaiXian)){//紫外线
            //	紫外线
            string=string.replace(TextKey.ziWaiXian,wdb.ziWaiXian);
        }
        if(string.contains(TextKey.dataTime)){//天气更新时间
            //	天气更新时间
            string=string.replace(TextKey.dataTime,wdb.dataTime);
        }
        if(string.contains(TextKey.shiDu)){//湿度
            //	湿度
            string=string.replace(TextKey.shiDu,wdb.shidu);
        }
        return string;
    };

    //按比例缩放图片
    private Bitmap lessenBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Null input gives null.
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Each axis is scaled on its own to hit exactly newWidth by newHeight, so the aspect ratio
        // is not kept: 200x100 into 100x100 gives factors 0.5 and 1.0. The final true argument to
        // createBitmap turns on filtering.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBm=null;
        // On OutOfMemoryError the message is logged and null is returned instead of the error
        // propagating.
        try{
        	newBm = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        }catch(OutOfMemoryError e){
        	UtilsManager.println("out of memory err");
        }
        return newBm;
    }


    /**
     * Scales origin by the screen density relative to 160 dpi, the Android baseline density. At
     * 320 dpi the scale is 2.0, so a 100x50 image becomes 200x100; at 120 dpi it is 0.75. origin
     * must not be null, and errors from createBitmap reach the caller.
     */
    public Bitmap lessenBitmapByDestiny(Context ctx,Bitmap origin) {

       
        
        DisplayMetrics dm =new DisplayMetrics();
        dm=ctx.getResources().getDisplayMetrics();
        
        UtilsManager.println("density------------>"+dm.density);
        float scale=dm.densityDpi/160.0f;
        UtilsManager.println("scale------>"+scale);
        UtilsManager.println("DisplayMetrics.DENSITY_DEFAULT------>"+DisplayMetrics.DENSITY_DEFAULT);
        
        int width = origin.getWidth();
        int height = origin.getHeight();
     
    	// 取得想要缩放的matrix参数  
    	Matrix matrix = new Matrix();  
    	matrix.postScale(scale, scale);  
  
    	// 得到新的图片   
       Bitmap newBm = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBm;
    }
    
    //取得字符串的长度
    private int getTheStringWidth(String text,Paint paint){
        int count=text.length();
        int width=0;
        for(int i=0;i<count;i++){
            char aChar=text.charAt(i);	
            float [] w =new float[1]; 
            String s=String.valueOf(aChar);
            paint.getTextWidths(s, w);
            width+=(int)Math.ceil(w[0]);
        }
        return width;
    }
  
}
