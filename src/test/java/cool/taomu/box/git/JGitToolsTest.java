/*
 * Runs the wrapper end to end against a fresh bare repository under target. The repository is
 * named by System.nanoTime so each run gets its own directory. The test then covers clone, push,
 * fetch, merge, log and status in turn.
 */
package cool.taomu.box.git;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jgit.api.Git;
import org.junit.Test;

public class JGitToolsTest {
  @Test
  public void walksTheJobs() throws Exception {
    var tools = new JGitTools();
    String remote = new File("target/" + System.nanoTime()).getAbsolutePath();
    Git.init().setBare(true).setDirectory(new File(remote)).call();
    String a = tools.clone(remote, false, remote + "a");
    Git git = Git.open(new File(a));
    // Makes master's first commit so the push has something to send.
    git.commit().setMessage("one").call();
    assertTrue(tools.push(a, "master", remote).contains("OK"));
    assertTrue(tools.fetch(a, "master").contains("origin"));
    git.checkout().setCreateBranch(true).setName("dev").call();
    String two = git.commit().setMessage("two").call().getName();
    // master is an ancestor of dev, so the merge fast-forwards and "two" becomes the head of
    // master, with 2 log entries.
    tools.merge(a, "master", "dev", "dev");
    assertEquals("master", git.getRepository().getBranch());
    assertEquals(two + " two", tools.logOne(a));
    assertEquals(2, tools.logAll(a).size());
    new File(a, "f").createNewFile();
    // The new file is never added, so status reports it as untracked.
    assertEquals("untracked", tools.status(a).get("f"));
  }
}
