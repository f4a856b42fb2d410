/*
 * Polling loop for Main that uploads PNG files. Every three seconds while Main.isFirstLaunch is
 * set, it lists StoragePaths.uploadDir and hands every path containing .png to ImageUploader.
 * Clearing isFirstLaunch before the upload keeps it to one batch. The loop keeps running until the
 * huozhu control message starts with 1#, which LogoutConfirmListener writes.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.utils.FileUtil;
import com.obvalio.huozhu.utils.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PngUploadWatcher implements Runnable {

    final Main mainActivity;

    PngUploadWatcher(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        // Polls every three seconds until the stored "huozhu" flag starts with "1#"
        while(true){
            // The stored message needs at least two characters, since substring(0,2) throws on a
            // shorter one and ends this thread.
            if(FileUtil.getControlMsg(mainActivity, "huozhu").substring(0,2).equals("1#")){
                return;
            }

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop goes on.
                e.printStackTrace();
            }

            if(Main.isFirstLaunch){
                File file = new File(StoragePaths.uploadDir);
                File[] files = file.listFiles();
                List<String> uploadImages = new ArrayList<String>();
                List<String> pngImages = new ArrayList<String>();

                // listFiles returns null for a missing or unreadable directory, and that pass is
                // then skipped.
                if(files != null){
                    for (int i = 0; i < files.length;i++){
                        uploadImages.add(files[i].getPath());
                    }
                    for (int i = 0;i < uploadImages.size(); i++){
                        // The match is on .png anywhere in the path, so a.png.tmp is also taken.
                        if (uploadImages.get(i).indexOf(".png") != -1){
                            pngImages.add(uploadImages.get(i));
                        }
                    }

                    if (pngImages.size() != 0){
                        Main.isFirstLaunch = false;
                        ImageUploader uploader = new ImageUploader(pngImages,mainActivity);
                        uploader.uploadAll();
                    }
                }
            }
        }
    }
}
