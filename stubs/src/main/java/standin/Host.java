// Stand-in for the Bukkit server (no registry here serves it): the plain in-memory server behind the API stand-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server in target/server with the plug-in and reads one verb a line:
 * join NAME, quit NAME, NAME /command args, NAME click SLOT, wait SECONDS, stop; any other line is
 * a console command (op NAME, tick freeze).
 */
public class Host {

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("target/server"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" ");
            if (words[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            if (words.length == 2 && words[0].equals("join")) {
                server.join(words[1]);
            } else if (words.length == 2 && words[0].equals("wait")) {
                server.tick(Long.parseLong(words[1]) * 20);
            } else if (words.length > 1 && (words[0].equals("quit") || words[1].startsWith("/") || words[1].equals("click"))) {
                SPlayer player = server.onlinePlayer(words[0].equals("quit") ? words[1] : words[0]);
                if (player == null) System.out.println("not online: " + line.trim());
                else if (words[0].equals("quit")) server.quit(player);
                else if (words[1].equals("click")) server.click(player, Integer.parseInt(words[2]));
                else server.command(player, line.trim().substring(words[0].length() + 1));
            } else {
                server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        }
        server.stop();
    }
}
