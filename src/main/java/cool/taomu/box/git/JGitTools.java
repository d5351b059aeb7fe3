/*
 * Wraps JGit operations on a working copy named by its directory path. Each method goes through
 * the shared helper, which opens the repository, runs one command and closes it again, so no Git
 * handle is kept between calls. Checked failures are rethrown unchecked. Results come back as
 * plain strings, lists or maps rather than JGit objects.
 */
package cool.taomu.box.git;

import java.io.File;
import java.util.*;
import java.util.stream.*;

import org.eclipse.jgit.api.*;

public class JGitTools implements IJGitTools {
  private interface Job<T> { T run(Git git) throws Exception; }

  /**
   * The handle is closed by try-with-resources even when the job throws. Any exception, including
   * a directory that holds no repository, is wrapped in a RuntimeException.
   */
  private <T> T git(String directory, Job<T> job) {
    try (Git git = Git.open(new File(directory))) {
      return job.run(git);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public String clone(String url, boolean recursive, String directory) {
    // Returns the work tree path of the new clone. When recursive is true, submodules are cloned
    // as well.
    try (Git git = Git.cloneRepository().setURI(url).setCloneSubmodules(recursive).setDirectory(new File(directory)).call()) {
      return git.getRepository().getWorkTree().getPath();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public void checkout(String directory, String branch) {
    git(directory, g -> g.checkout().setName(branch).call());
  }

  public void checkoutBranch(String directory, String branch) {
    // Creates a local branch starting at the remote-tracking ref origin/<branch>, so a fetch must
    // have brought that ref in first.
    git(directory, g -> g.checkout().setCreateBranch(true).setName(branch).setStartPoint("origin/" + branch).call());
  }

  public void pull(String directory, String branch) {
    git(directory, g -> g.pull().setRemoteBranchName(branch).call());
  }

  public List<String> branchList(String directory, ListBranchCommand.ListMode listMode) {
    return git(directory, g -> g.branchList().setListMode(listMode).call().stream().map(r -> r.getName()).toList());
  }

  public List<String> branchList(String directory) {
    // A null list mode makes JGit list only local branches.
    return branchList(directory, null);
  }

  public void merge(String directory, String name, String branchName, String fullName) {
    // Moves HEAD to name first, so the merge below lands on that branch.
    checkout(directory, name);
    // Merges the commit that fullName resolves to, using branchName as its label.
    git(directory, g -> g.merge().include(branchName, g.getRepository().resolve(fullName)).call());
  }

  public void reset(String directory, String branch) {
    git(directory, g -> g.reset().setMode(ResetCommand.ResetType.HARD).setRef(branch).call());
  }

  public String logOne(String directory) {
    // The log walks from HEAD newest first, so entry 0 is the latest commit.
    return logAll(directory).get(0);
  }

  public List<String> logAll(String directory) {
    return git(directory, g -> StreamSupport.stream(g.log().call().spliterator(), false)
        .map(c -> c.getName() + " " + c.getShortMessage()).toList());
  }

  public String fetch(String directory, String branch) {
    return git(directory, g -> g.fetch().setRefSpecs("+refs/heads/" + branch + ":refs/remotes/origin/" + branch)
        .call().getTrackingRefUpdates().toString());
  }

  public String fetchAll(String directory) {
    return fetch(directory, "*");
  }

  public String push(String directory, String branch, String remote) {
    // Only the first push result is read.
    return git(directory, g -> g.push().setRemote(remote).add(branch).call().iterator().next().getRemoteUpdates().toString());
  }

  public Map<String, String> status(String directory) {
    return git(directory, g -> {
      var s = g.status().call();
      // The TreeMap keeps paths sorted. A path found in several sets keeps the label written last,
      // so a file that is both changed and modified ends up as "modified".
      var m = new TreeMap<String, String>();
      s.getAdded().forEach(p -> m.put(p, "added"));
      s.getChanged().forEach(p -> m.put(p, "changed"));
      s.getModified().forEach(p -> m.put(p, "modified"));
      s.getMissing().forEach(p -> m.put(p, "missing"));
      s.getRemoved().forEach(p -> m.put(p, "removed"));
      s.getUntracked().forEach(p -> m.put(p, "untracked"));
      s.getConflicting().forEach(p -> m.put(p, "conflicting"));
      return m;
    });
  }

  public void revert(String directory, String commit) {
    // Records a new commit that undoes the resolved one.
    git(directory, g -> g.revert().include(g.getRepository().resolve(commit)).call());
  }
}
