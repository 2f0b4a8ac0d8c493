package com.nuomi.merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app as a phone would, with the stand-in servers, and reads device commands from standard input, one a
 * line: screen, tap TEXT|ID, type ID TEXT, back, open LINK, shot FILE.png. It prints the screen after each.
 * README: mvn -q test-compile exec:java@console
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    @Test
    public void run() throws Exception {
        Device device = Device.withServers().launch();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    case "screen": break;
                    case "tap": device.tap(line.trim().substring(4).trim()); break;
                    case "type": device.type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
                    case "back": device.back(); break;
                    case "open": device.open(cmd[1]); break;
                    case "shot": device.shot(cmd[1]); break;
                    case "": continue;
                    default: System.out.println("commands: screen, tap TEXT|ID, type ID TEXT, back, open LINK, shot FILE.png");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // a user looks a moment later: the app runs on 2 s (the chat signs in within that after open bnm://nbcps)
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
                device.settle();
            }
            System.out.print(device.screen());
        }
    }
}
