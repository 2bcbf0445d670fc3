package com.obsanex.kepsuite.app_ui.elements;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import java.io.File;

import javafx.stage.FileChooser;

/**
 * Этот класс предназначен для показывает меню с выбором расположения файла для работы
 *
 */
public class FilePathChoicer {

    /**
     * One chooser is reused by every call, so settings from earlier calls and from initPath carry
     * over.
     */
    private FileChooser fileChooser;

    public FilePathChoicer(){

        fileChooser = new FileChooser();
    }

    /**
     * Метод предназначен для конфигурации внешнего вида меню и возврата ссылки на файл, с которым будем работать
     * Метод не зависит от текущей модели.
     *
     * Сохранять или открывать - определяет полученный имя файла - если пустой - значит открываем, и наоборот
     *
     * @param fileName - имя файла
     * @param extension - расширение файла, тип возвращаемого файла будет соответствовать параметру
     * @return ссылка на файл, с которым будем работать
     */
    public File choiceFilePath(String fileName, String extension){

        FileChooser.ExtensionFilter extFilter;

        // The "db" key maps to a *.script filter; any other extension adds no filter.
        switch(extension){

            case "txt":
                extFilter = new FileChooser.ExtensionFilter("TXT files (*.txt)", "*.txt");
                fileChooser.getExtensionFilters().add(extFilter);
                break;

            case "db":
                extFilter = new FileChooser.ExtensionFilter("script files (*.script)", "*.script");
                fileChooser.getExtensionFilters().add(extFilter);
                break;
        }

        // A null name throws here; an empty name opens a file, and any other name saves one under
        // that name.
        if(!fileName.equals("")){
            fileChooser.setTitle(ResourceHandler.getStringResource("deviceCommon.genericButton.f_save"));
            fileChooser.setInitialFileName(fileName);
            // Returns null when the user cancels the dialog.
            return fileChooser.showSaveDialog(Main.getPrimaryStage());
        }
        else {
            fileChooser.setTitle(ResourceHandler.getStringResource("deviceCommon.genericButton.f_open"));
            return fileChooser.showOpenDialog(Main.getPrimaryStage());
        }
    }

    /**
     * Exposed so initPath can set the start directory before choiceFilePath shows the chooser.
     */
    public FileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * Получение последней введеной директории из файла свойств
     *
     * @param fileDirectoryIdetificator - ключ свойства, в котором хранится путь к директории
     */
    public static void initPath(String fileDirectoryIdetificator, FileChooser fileChooser){

        // A missing property, or a path that is not an existing directory, leaves the start
        // directory unchanged.
        String pathToFileDirectory = PropertyHandler.getStringProperty(fileDirectoryIdetificator);

        if(pathToFileDirectory != null){
            File directory = new File(pathToFileDirectory);
            if(directory.exists() && directory.isDirectory()){
                fileChooser.setInitialDirectory(directory);
            }
        }
    }
}
