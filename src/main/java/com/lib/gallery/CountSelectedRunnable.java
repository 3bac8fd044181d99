package com.lib.gallery;

class CountSelectedRunnable implements Runnable {

     final MultiActivity activity;

     CountSelectedRunnable(MultiActivity activity) {
         super();
         this.activity = activity;
     }

     @Override
     public void run() {

        // For every album whose images are loaded, rebuilds the selected count from zero; the others
        // are counted by LoadFoldersRunnable as it loads them. mSelectedPhotos must not be null. A
        // path selected twice counts 2.
        if (activity.foldeList == null) {
            return;
        }
        for (int i = 0; i < activity.foldeList.size(); i++) {
            if (activity.foldeList.get(i).getImages() == null) {
                continue;
            }
            activity.foldeList.get(i).setImageCount(0);

            for (int p = 0; p < activity.foldeList.get(i).getImages().size(); p++)
            {
                String path = activity.foldeList.get(i).getImages().get(p);
                for (int q = 0; q < activity.mSelectedPhotos.size(); q++)//依(p)次取出路经，与已选中的路径数组中的元素逐个比较
                {
                    //取得的图片路径与已选的图片路径进行比较，相同时，选中标志数+1
                    if (activity.mSelectedPhotos.get(q).equals(path))
                        activity.foldeList.get(i).setImageCount(activity.foldeList.get(i).getImageCount() + 1);//有1个选中的图像就会进一次循环，角标+1
                }
            }
        }
     }

 }
