package callrecords.amcompany.com.callrecorder.Manejadores;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import callrecords.amcompany.com.callrecorder.ManejadorBD;
import callrecords.amcompany.com.callrecorder.Modelos.LlamadaModel;

import java.io.File;
import java.io.IOException;

/**
 * Starts and stops one call recording. The recorder and output file live in fields, so Detener
 * must run on the same instance that ran Grabar.
 */
public class ManejadorGrabaciones
{
    public File archivo;
    public MediaRecorder recorder;
    public MediaPlayer player;
    public ManejadorGrabaciones()
    {
    }
    /**
     * Builds a fresh MediaRecorder for each call and starts writing to CallAudio/<nombreArchivo>.
     * An IOException is logged and the recorder released; Detener then still saves the call.
     */
    public void Grabar(Context ctx, LlamadaModel llamada)
    {

        try
        {
            //inicializar objeto
            recorder = new MediaRecorder();
            // MediaRecorder requires a strict order: source, then output format, then encoder,
            // output file and audio parameters, then prepare and start. Moving a setter out of
            // this order makes the recorder throw IllegalStateException.
            recorder.reset();
            //seleccionar fuente de entrada
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            // The output format must be set before the encoder below, or setAudioEncoder fails.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //Carpeta externa
            File carpeta = new File(llamada.ruta, "CallAudio");
            // If the folder under llamada.ruta cannot be created, the app's private files
            // directory is used instead.
            carpeta.mkdirs();
            //comprobar si la carpeta no se pudo crear
            if(!carpeta.exists())
            {
                //asiganar ruta interna
                carpeta = new File(ctx.getFilesDir(), "CallAudio");
                carpeta.mkdirs();
            }
            // ver configuraciones de audio
            SharedPreferences confi = ctx.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);
            //traer valor config del audio
            String config = confi.getString("ConfigAudio", "0");
            // ConfigAudio picks the encoder: "0" gives AMR_WB, "1" gives AAC and "2" gives AMR_NB.
            // A missing or unknown value falls back to AMR_WB.
            if(config.equals("0"))
            {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            }
            else if(config.equals("1"))
                {recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);}
            else if(config.equals("2"))
                {recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);}
            else
                {recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);}  //nombrearchivo
                // The file name comes from the call record, so two calls with the same
                // nombreArchivo write to the same file.
                archivo = new File(carpeta,llamada.nombreArchivo);
                recorder.setOutputFile(archivo.getAbsolutePath());

                // A 44100 Hz rate and 96000 bps are asked for with every encoder. The AMR encoders
                // run at much lower fixed rates, so the device decides what is actually used.
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);

                // prepare must succeed before start; if it throws, start is skipped and the catch
                // below runs.
                recorder.prepare();
                recorder.start();

        }
        catch (IOException e)
        {
            Log.e("AM-Company2", "errorAM:" + e.getMessage());
            recorder.release();
        }

    }

    /**
     * Stops the recording, stores the call in the database and may show a notification. A failed
     * stop is logged, and so is a null recorder when Grabar never ran; any later failure, such as
     * releasing that null recorder, is swallowed silently and nothing is saved.
     */
    public void Detener(Context ctx, LlamadaModel llamada)
    {
        try
        {
            //detener la grabacion
            try
            {
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                // stop throws when no audio was captured, e.g. a very short call or a failed Grabar.
                Log.e("AM-Company2", "errorAM:" + e.getMessage());
            }
            // After release this recorder cannot be reused, so the next Grabar has to create a new
            // one.
            recorder.release();

            // The call is saved and notified even if stop failed.
            ManejadorBD manejador = new ManejadorBD(ctx);
            //guardar datos
            manejador.Guardar("" + llamada.numero, llamada.nombre, "N", llamada.fechaInicio,llamada.ruta,llamada.fechaFin, llamada.entrada);

            //traer datos de preferencias
            SharedPreferences preferences = ctx.getSharedPreferences("ficheroconfiguracion", Context.MODE_PRIVATE);

            //mirar si mostrar notificacion
            String Notificacion = preferences.getString("notificar", "S");
            // Notifications are on by default: only an explicit value other than "S" turns them
            // off.
            if (Notificacion.equals("S"))
            {
                ManejadorNotificaciones.MostrarNotificacion(llamada.numero, ctx);
            }
        }
        catch(Exception ex)
        {}
    }
}
