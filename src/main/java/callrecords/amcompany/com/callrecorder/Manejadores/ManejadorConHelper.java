/*
 * Supports recordings kept by a separate companion app: lists audio file names in a folder, checks
 * whether that app is installed, turns a recording's file name into a ViewLlamada, and maintains a
 * list of paths in a text file in internal storage. The path list holds one entry per line;
 * addPathToFile reads it through readPathsFromFile and rewrites the whole file whenever a new path
 * is added.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import callrecords.amcompany.com.callrecorder.R;
import callrecords.amcompany.com.callrecorder.ViewLlamada;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class ManejadorConHelper {

    /**
     * Returns bare file names, not full paths; the list is empty when the path is missing or not a
     * directory.
     */
    public static List<String> getAudioFilesInDirectory(String directoryPath) {
        List<String> audioFiles = new ArrayList<>();
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            searchForAudioFiles(directory, audioFiles);
        }

        return audioFiles;
    }

    /**
     * Only the folder's direct children are checked; subfolders are neither searched nor returned.
     */
    private static void searchForAudioFiles(File directory, List<String> audioFiles) {
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (isAudioFile(fileName)) {
                    audioFiles.add(fileName);
                }
            }
        }
    }

    /**
     * Matching is case-sensitive, so a name ending in ".MP3" is not counted.
     */
    private static boolean isAudioFile(String fileName) {

        // Puedes agregar más extensiones de archivo aquí según tus necesidades
        return fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".ogg") || fileName.endsWith(".aac");
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
     * false.
     */
    public static boolean isAppInstalled(Context cont) {
        PackageManager manager = cont.getPackageManager();
        String packageName="com.amcompany.helpercallrecorder";
        try {
            manager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The name is expected as date (yyyyMMdd), time (HHmmss), number, contact name and direction,
     * separated by underscores. Hyphens become '*' before splitting, so they show as '*' in number
     * and name, while nameArchivo keeps the original. Below API 26 or with fewer than five parts
     * only nameArchivo is set. A bad date or time throws DateTimeParseException, and a direction
     * part shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public static ViewLlamada ConvertirCall(String valor){
        ViewLlamada call=new ViewLlamada();
        call.setNameArchivo(valor);

        valor=valor.replace("-","*");
        String[] separar=valor.split("_");

        String fecha="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && separar.length>=5) {

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HHmmss");
            DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("yyyyMMdd");

            LocalDate date = LocalDate.parse(separar[0], formatter2);
            LocalTime time = LocalTime.parse(separar[1], formatter);

            // LocalTime's text form drops zero seconds, so a time of 093000 yields "09:30" rather
            // than "09:30:00".
            fecha=date+" "+time;

            call.setFecha(fecha);
            call.setNumero(separar[2]);
            call.setNombre(separar[3]);
            call.setImageId(R.drawable.contacto);
            call.setIsFromHelper(true);
            String entra=separar[4].substring(0, 2);
            call.setEntrada(entra);
            if(call.getNombre().equals("null")){
                call.setNombre("");
            }
        }

        return call;
    }

    /**
     * Duplicates are detected by exact, case-sensitive match, in which case nothing is written.
     * Write errors are printed and the path is lost without notice to the caller.
     */
    public static void addPathToFile(String path,Context cont) {

        String fileName = cont.getFilesDir() + File.separator + "CallAudiodelete.txt";
        List<String> existingPaths = readPathsFromFile(cont);

        if (!existingPaths.contains(path)) {
            existingPaths.add(path);

            try (FileOutputStream fos = new FileOutputStream(fileName);
                 OutputStreamWriter osw = new OutputStreamWriter(fos)) {

                for (String existingPath : existingPaths) {
                    osw.write(existingPath + "\n");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file is created empty and an empty list returned; read errors are printed and
     * whatever was read so far is returned. Text uses the platform default charset.
     */
    public static List<String> readPathsFromFile(Context cont) {
        List<String> paths = new ArrayList<>();
        String fileName = cont.getFilesDir() + File.separator + "CallAudiodelete.txt";
        try {

            File file = new File(fileName);
            if(file.exists()) {

                try (FileInputStream fis = new FileInputStream(file);
                     InputStreamReader isr = new InputStreamReader(fis);
                     BufferedReader br = new BufferedReader(isr)) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        paths.add(line);
                    }
                }
            }else {
                // File does not exist, create it
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * Comparison ignores case; a null or empty list gives false, and a null textToCheck throws
     * inside the try and also gives false.
     */
    public static boolean textExistsInList(String textToCheck, List<String> stringList) {
        try {
            if (stringList == null || stringList.isEmpty()) {
                return false;
            }

            for (String item : stringList) {
                if (textToCheck.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }catch (Exception e){}
        return false;
    }

}
