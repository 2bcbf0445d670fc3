/*
 * Base for click-to-cycle picture galleries. initialize stores an ImageView and gives it a
 * mouse-press handler. Each press finds the index of the shown picture, advances it with
 * wrap-around, and hands the new index to the subclass's action. action is expected to show the
 * new picture. setImagesArray must be called before the first press.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public abstract class Gallery {

    private Image[] images;
    private int current;
    private javafx.scene.image.ImageView imageView;


    public void initialize(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnMousePressed(event -> changeImgInGalary());
    }

    public Image[] getImages() {
        return images;
    }
    public void setImagesArray(Image[] imagesArray) {
        this.images = imagesArray;
    }

    public abstract String[] createLocalisationLabels();
    public abstract Image[] createImagesArray();
    public abstract void action(int figure);

    /**
     * With four images, index 3 wraps to 0 and index 1 becomes 2.
     */
    private void changeImgInGalary(){
        current = takeIndex();
        if (current == images.length-1)
            current = 0;
        else
            current++;

        action(current);
    }


    /**
     * Matches the shown picture to the array by comparing toString results. If nothing matches, it
     * returns images.length.
     */
    private int takeIndex(){
        int i = 0;
        String s = imageView.getImage().toString();
        while (i < images.length)
            if (s.equals(images[i].toString()))
                return i;
            else
                i++;
        return i;
    }

    public int getCurrent() {
        return current;
    }

    public abstract void custom_initialize();
}
