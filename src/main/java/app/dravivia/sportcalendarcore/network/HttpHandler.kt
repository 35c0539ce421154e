/*
 * Downloads the body of one URL as text on an AsyncTask background thread and passes it to a
 * callback on the main thread. If that callback throws a JSON error, the error is turned into a
 * call to the failure callback. A task is started with execute(url) and, as with any AsyncTask,
 * can run only once.
 */
package app.dravivia.sportcalendarcore.network

import android.os.AsyncTask
import android.util.Log

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException

class HttpHandler(
        private val onPostExecuteLambda: (String) -> Unit,
        private val onFailLambda: () -> Unit = {})
    : AsyncTask<String, Int, String>()
{

    // Only urls[0] is fetched. Any exception, including a timeout after 20000 ms, is logged and
    // yields "" instead of failing the task.
    override fun doInBackground(vararg urls: String): String
    {
        var urlConnection: HttpURLConnection? = null
        var stringResponseComplex = ""

        try {
            urlConnection = URL(urls[0]).openConnection() as HttpURLConnection
            urlConnection.connectTimeout = 20000
            urlConnection.readTimeout = 20000
            urlConnection.connect()

            val bufferedReader = BufferedReader(
                    InputStreamReader(urlConnection.getInputStream()))

            stringResponseComplex = bufferedReader.readText()
        }
        catch (e: Exception)
        {
            Log.d("NFL_CALENDAR", "EXC: $e")
        }
        finally {
            urlConnection?.disconnect()
        }

        return stringResponseComplex
    }

    // A lambda that parses that "" with org.json throws JSONException and so reaches onFailLambda,
    // while other exception types are not caught here.
    override fun onPostExecute(result: String)
    {
        super.onPostExecute(result)

        try
        {
            onPostExecuteLambda(result)
        }
        catch (ex: JSONException)
        {
            Log.d("NFL_CALENDAR", "EXC2 heh: $ex")
            onFailLambda()
        }
    }
}
